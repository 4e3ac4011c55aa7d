/*
 * Serves as both the completion and the failure listener of a Task for PushManager. If registered
 * both ways, a failed task reaches PushManager twice: once through onTokenTaskComplete and once
 * through onFcmTokenFailure.
 */
package com.calbeza.pushnotificationslib;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompletionListener implements OnCompleteListener, OnFailureListener {
    public final PushManager owner;

    public TaskCompletionListener(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override
    public void onComplete(Task task) {
        PushManager.onTokenTaskComplete(this.owner, task);
    }

    @Override
    public void onFailure(Exception e) {
        PushManager.onFcmTokenFailure(this.owner, e);
    }
}
