/*
 * Exercises the NavigationManager singleton. navigateTo reports the classification change to each
 * delegate before the page itself. A registered authorizer that refuses holds the navigation's
 * callback until completePendingNavigation settles it. A second test checks that a browser link no
 * app can handle starts no activity.
 */
package com.calbeza.gen6.navigation

import android.app.Activity
import android.content.Context
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {
    @Test
    fun pagesReachTheDelegatesAndARefusingAuthoriserHoldsTheNavigationUntilItCompletes() {
        useDomain("http://localhost/")
        val manager = NavigationManager.getInstance()
        val heard = mutableListOf<String>()
        manager.addDelegate(object : NavigationDelegate {
            override fun onNavigateTo(pageData: String, flags: Int?) { heard.add("page $pageData") }
            override fun onClassificationChanged(from: String?, to: String) { heard.add("class $to") }
        })
        NavigationManager.navigateTo("#I^42#X")
        // For #I^42#X the classification heard is 42, it is reported before the page, and it
        // becomes currentPageId.
        assertEquals(listOf("class 42", "page #I^42#X"), heard)
        assertEquals("42", manager.currentPageId)

        var allowed = true
        manager.registerAuthorizer(object : NavigationAuthorizer {
            override fun authorize(context: Context, from: Navigation?, to: Navigation?) = allowed
        })
        // allowed is read on each authorize call, so setting it after registering makes the
        // authorizer refuse.
        allowed = false
        var result: Boolean? = null
        manager.authorizeNavigation(RuntimeEnvironment.getApplication(), Navigation(tab = PageTab.CASINO)) { result = it }
        // A refusal leaves the callback unanswered instead of calling it with false.
        assertEquals(null, result)
        // Completing with true answers the held callback with true.
        manager.completePendingNavigation(true)
        assertEquals(true, result)
    }

    /** A link for the browser that no installed app opens is left unopened, and the app goes on. */
    @Test
    fun aBrowserLinkThatNoInstalledAppOpensIsLeftUnopened() {
        useDomain("http://localhost/")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // checkActivities(true) makes Robolectric refuse to start intents that no registered
        // activity resolves.
        shadowOf(activity.application).checkActivities(true)
        NavigationManager.navigateIntoBrowser(activity, "https://partner.example/terms")
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
