/*
 * Static helpers that create or look up notification channels by fixed id, plus two single Android
 * calls. The create methods only build NotificationChannel objects, which have no effect until
 * registered with NotificationManager. The get methods return null for an unregistered channel.
 * Every call here needs API level 26 or later.
 */
package com.calbeza.pushnotificationslib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;

import java.time.Duration;

public final class NotificationChannelFactory {
    public static NotificationChannel createAvailabilityChannel(String str) {
        // Importance 4 is IMPORTANCE_HIGH. This id must match the one getAvailabilityChannel
        // reads.
        return new NotificationChannel("com.google.android.gms.availability", str, 4);
    }

    public static NotificationChannel createAppChannel() {
        return new NotificationChannel("bet365", "Acme Bet", 4);
    }

    public static NotificationChannel createFallbackChannel(String str) {
        // Importance 3 is IMPORTANCE_DEFAULT, one level below the other two channels created here.
        return new NotificationChannel("fcm_fallback_notification_channel", str, 3);
    }

    public static Duration getDefaultInterval() {
        return Duration.ofMinutes(30L);
    }

    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel getGeneralChannel(NotificationManager notificationManager) {
        // No method here creates the general or important channel, so these lookups find them only
        // if other code registered them.
        return notificationManager.getNotificationChannel("optimobile_ch_general");
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel getImportantChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("optimobile_ch_important");
    }

    public static void clipCanvasOut(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
