package com.calbeza.gen6.navigation

import android.content.Context
import com.calbeza.gen6.useDomain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
        assertEquals(listOf("class 42", "page #I^42#X"), heard)
        assertEquals("42", manager.currentPageId)

        var allowed = true
        manager.registerAuthorizer(object : NavigationAuthorizer {
            override fun authorize(context: Context, from: Navigation?, to: Navigation?) = allowed
        })
        allowed = false
        var result: Boolean? = null
        manager.authorizeNavigation(RuntimeEnvironment.getApplication(), Navigation(tab = PageTab.CASINO)) { result = it }
        assertEquals(null, result)
        manager.completePendingNavigation(true)
        assertEquals(true, result)
    }
}
