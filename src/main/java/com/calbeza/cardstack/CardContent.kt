/*
 * Declares what card content must supply on top of being a card item, session listener and
 * visibility-callback receiver: its container, URL, corners array, context, flags, optional
 * delegates and search bar, and a release call.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.SessionListener
import com.calbeza.gen6.ui.VisibilityCallbacks

interface CardContent : CardItem, SessionListener, VisibilityCallbacks {

    var userNotificationPopupDelegate: PopupFactory?

    var contentContainer: LayoutContainer

    var replayInProgress: Boolean

    var url: String?

    val corners: FloatArray

    val cardContext: Context

    var reloadEnabled: Boolean

    var mainModuleDelegate: MainModuleDelegate?

    var searchBar: SearchBarView?

    fun release()

}
