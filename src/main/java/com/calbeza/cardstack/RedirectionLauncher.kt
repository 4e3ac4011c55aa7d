/*
 * Opens a web popup on the members endpoint's redirection router, with fixed query values and the
 * user's platform id appended. Each call creates and adds a new popup.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.mainmodule.WebPopupView

/**
 * Opens the members redirection page (page 97) in a web popup.
 */
object RedirectionLauncher {

    fun openRedirection(context: Context) {
        val popup = WebPopupView(context)
        popup.url = (AppGlobals.formatEndpointUrl("www", "members")
                + "/redirectionapi/router?pageid=97&em=1&prdid=1&platformid=" + AppGlobals.userSettings.platformId)
        PopupManager.AddPopup(popup)
    }
}
