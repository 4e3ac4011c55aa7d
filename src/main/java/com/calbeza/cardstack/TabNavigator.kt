package com.calbeza.cardstack

import com.calbeza.gen6.navigation.PageTab

/**
 * Interface for navigating between tabs.
 */
interface TabNavigator {
    /**
     * Opens a tab with the given data.
     * @param tab The tab to open
     * @param pageData The page data to load
     */
    fun openTab(tab: PageTab, pageData: String)
}
