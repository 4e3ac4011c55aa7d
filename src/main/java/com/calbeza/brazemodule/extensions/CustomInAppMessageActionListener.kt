/*
 * Decides, for each Braze in-app message, whether to discard it, show it now or hold it back.
 * Messages are first filtered by the user's IAM group and push permission. They are then deferred
 * while popups, a disabled Braze state or a priority message block display. A message with a
 * trigger ID and a communication type is checked against the discard and pending ID lists held in
 * the shared BrazeModule. A message on neither list is queued there, and the website is asked on
 * the main thread whether it can be presented.
 */
package com.calbeza.brazemodule.extensions

import android.content.Context
import com.calbeza.brazemodule.BrazeModule
import com.calbeza.brazemodule.InAppMessageState
import com.calbeza.brazemodule.PendingInAppMessage
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.pushnotificationslib.PushManager
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

class CustomInAppMessageActionListener(private val context: Context) : IInAppMessageManagerListener {

    /**
     * The checks run in a fixed order, so a message that the group filter rejects is discarded
     * rather than deferred. For example, group "1" with push off returns DISCARD even while a
     * popup is showing. If the message JSON has no trigger_id, the lookup throws JSONException,
     * which is declared here.
     */
    @Throws(JSONException::class)
    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {

        AppGlobals.logger.info(
            "Braze Gaming - CustomInAppMessageActionListener - Received in app message",
            mapOf(
                "username: " to AppGlobals.userSettings.userName,
                "brazeId: " to AppGlobals.userSettings.brazeId
            )
        )

        // BrazeModule.shared supplies the group, the two ID lists and the message queue that this
        // method reads and changes.
        val brazeModule = BrazeModule.shared

        // IAM_OFF_STATE set to this state will have in app message disabled
        if (brazeModule.getUserGroup().equals(InAppMessageState.IAM_OFF_STATE.stateValue)) {
            AppGlobals.logger.info(
                "Braze Gaming - CustomInAppMessageActionListener - Received in app message, but flag is set to IAM_OFF_STATE / IAM_PART_ON_STATE and Push is off - Discard IAM",
                mapOf("username: " to AppGlobals.userSettings.userName, "brazeId: " to AppGlobals.userSettings.brazeId)
            )
            return InAppMessageOperation.DISCARD
        } else if (brazeModule.getUserGroup().equals(InAppMessageState.IAM_PART_ON_STATE.stateValue) && !PushManager.isNotificationsEnabled()) {
            // Any group other than "0" or "1", including "2", passes both filters. Group "1" is
            // discarded only when push is off.
            AppGlobals.logger.info(
                "Braze Gaming - CustomInAppMessageActionListener - Received in app message, but flag is set to IAM_OFF_STATE / IAM_PART_ON_STATE and Push is off - Discard IAM",
                mapOf("username: " to AppGlobals.userSettings.userName, "brazeId: " to AppGlobals.userSettings.brazeId)
            )
            return InAppMessageOperation.DISCARD
        }

        // Defer the message while in-app messages can't be shown
        if (PopupManager.hasPopups()) {
            return InAppMessageOperation.DISPLAY_LATER
        }

        // Check if Braze functionality is disabled
        if (brazeModule.isBrazeDisabled()) {
            return InAppMessageOperation.DISPLAY_LATER
        }

        // Check if a priority message is currently showing
        if (brazeModule.isPriorityMessageShowing()) {
            return InAppMessageOperation.DISPLAY_LATER
        }

        // Get message ID (trigger ID) from the message
        val messageId = inAppMessage.forJsonPut()["trigger_id"].toString()
        val messageExtra = inAppMessage.extras
        // A missing trigger_id throws before this point, so only an empty value is discarded here.
        if (messageId.isEmpty()) {
            AppGlobals.logger.warn(
                "Braze Gaming - CustomInAppMessageActionListener - No messageId provided, discarding message",
                mapOf("Message: " to "${inAppMessage.message}")
            )
            return InAppMessageOperation.DISCARD
        }

        // A missing key becomes an empty string, so one check covers both an absent and an empty
        // communication type.
        val communicationTypeId = messageExtra["communication_type_id"] ?: ""
        if (communicationTypeId.isEmpty()) {
            AppGlobals.logger.warn(
                "Braze Gaming - CustomInAppMessageActionListener - No communication_type_id provided, discarding message",
                mapOf("messageExtra: " to "$messageExtra")
            )
            return InAppMessageOperation.DISCARD
        }

        // Check if this message ID should be discarded (by ID)
        if (brazeModule.getDiscardedMessageIds().contains(messageId)) {
            // Every copy of the ID is removed, so a duplicate entry cannot also discard a later
            // message with the same trigger ID.
            brazeModule.getDiscardedMessageIds().removeAll { discardTriggerId ->
                discardTriggerId == messageId
            }
            brazeModule.discardInAppMessage(messageId)
            AppGlobals.logger.info(
                "Braze Gaming - CustomInAppMessageActionListener - Discarding in app message",
                mapOf("username: " to AppGlobals.userSettings.userName, "brazeId: " to AppGlobals.userSettings.brazeId, "messageId: " to messageId)
            )

            return InAppMessageOperation.DISCARD
        }

        // Check if this message ID should be displayed (by ID)
        return if (brazeModule.getPendingMessageIds().contains(messageId)) {
            // All copies of the ID are cleared, so one listing releases the message only once.
            brazeModule.getPendingMessageIds().removeAll { pendingTriggerId ->
                pendingTriggerId == messageId
            }
            brazeModule.discardInAppMessage(messageId)
            InAppMessageOperation.DISPLAY_NOW
        } else {
            // When neither list names the ID, the message is stored with its trigger ID so it can
            // be matched again later.
            val pendingMessage = PendingInAppMessage(messageId, inAppMessage)
            brazeModule.getInAppMessages().add(pendingMessage)

            // The request runs in a new main-thread coroutine, so this callback returns without
            // waiting for it.
            CoroutineScope(Dispatchers.Main).launch {
                // If brazeManager is null, no request is sent, but the message stays queued.
                BrazeModule.brazeManager?.sendCanPresentMessageToWebsite(
                    communicationTypeId,
                    messageId
                )
            }
            // With DISPLAY_LATER, Braze keeps the message so it can be offered to this listener
            // again.
            InAppMessageOperation.DISPLAY_LATER
        }
    }
}
