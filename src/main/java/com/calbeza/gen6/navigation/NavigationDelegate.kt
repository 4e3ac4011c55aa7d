package com.calbeza.gen6.navigation

import android.content.Context

/**
 * Notified when the application navigation state or current tab changes.
 */
interface NavigationDelegate {
    /** Called when the currently displayed tab changes. */
    fun onCurrentTabChanged(to: PageTab) {}
    /** Called when the app should switch to the given tab. */
    fun onTabSwitched(to: PageTab) {}
    /** Called when the navigation classification for the current tab updates. */
    fun onClassificationChanged(from: String?, to: String) {}
    /** Called when external navigation authorization fails. */
    fun onExternalNavigationFailed(context: Context, sender: Any?, type: String) {}
    /** Called when application navigation to a page is requested. */
    fun onNavigateTo(pageData: String, flags: Int?)
}
