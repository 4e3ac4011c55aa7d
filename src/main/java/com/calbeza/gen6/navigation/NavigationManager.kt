/*
 * NavigationManager keeps the app's navigation state: the current and previous tab, a
 * classification per tab, the current page id and page data, and a capped history of Navigation
 * entries. Every state change is reported to the registered NavigationDelegates. Registered
 * NavigationAuthorizers can refuse a transition; the refused navigation is then kept in
 * pendingNavigation until completePendingNavigation reports the outcome. navigateTo parses
 * pageData strings to update the page id, then notifies delegates either directly or through a
 * block queued on AppGlobals.validator. The companion holds the one lazily built instance and
 * static helpers, including opening a URL in an external app.
 */
package com.calbeza.gen6.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.reporting.ContentAnalytics
import com.calbeza.gen6.reporting.DebugLog
import com.calbeza.gen6.reporting.TraceLevel
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

/**
 * Manages navigation state, routing, and history for the application.
 */
class NavigationManager private constructor() : DelegateContainer<NavigationDelegate> {
    // ==================== Delegates ====================
    private val delegateRegistry = DelegateRegistry<NavigationDelegate>()

    override fun addDelegate(delegate: NavigationDelegate) = delegateRegistry.addDelegate(delegate)
    override fun removeDelegate(delegate: NavigationDelegate) = delegateRegistry.removeDelegate(delegate)
    /**
     * All delegate notifications in this class iterate this registry list, in the registry's
     * order.
     */
    override val delegates: ArrayList<NavigationDelegate>
        get() = delegateRegistry.delegates

    // ==================== Properties ====================

    /** The current active tab. Changes will notify delegates. */
    var currentTab: PageTab = PageTab.HOME
        set(value) {
            // Setting the same tab again returns here, so delegates hear only about real changes.
            if (field == value) return
            field = value
            delegateRegistry.delegates.forEach { it.onCurrentTabChanged(value) }
        }

    /** The previously active tab. */
    var previousTab: PageTab? = null

    /** Current page identifier. */
    var currentPageId: String? = null
        /**
         * Null assignments are ignored, so the id cannot go back to null once set. Every non-null
         * assignment notifies onClassificationChanged, even when the value is unchanged.
         */
        private set(value) {
            if (value == null) return
            val oldValue = field
            field = value
            delegateRegistry.delegates.forEach { it.onClassificationChanged(oldValue, value) }
        }

    /** Current page data string (full pageData format). */
    var currentPageData: String? = null
        private set

    /** Previous page data string. */
    var previousPageData: String? = null
        private set

    // Authorization
    private val authorizers = mutableListOf<NavigationAuthorizer>()
    /**
     * Holds the target navigation and its completion callback. Only one can be held at a time: a
     * new request overwrites the previous one without invoking its callback.
     */
    private var pendingNavigation: Pair<Navigation?, ((Boolean) -> Unit)?>? = null

    // Classification tracking
    private val classifications = mutableMapOf<PageTab, String?>()
    private val history = NavigationHistory()

    /**
     * Looked up by currentTab, so switching tabs changes this value without any setter call.
     */
    val currentClassification: String?
        get() = classifications[currentTab]

    /**
     * previousTab is recorded even when the tab does not change; for example, HOME to HOME sets
     * previousTab to HOME but sends no delegate notification.
     */
    fun switchToTab(content: PageTab) {
        previousTab = currentTab
        currentTab = content
    }

    fun getClassification(tab: PageTab): String? = classifications[tab]

    /**
     * Unlike reportCurrentClassification, this neither consults authorizers nor writes history. It
     * only stores the value and notifies delegates when the value differs.
     */
    fun setClassification(classification: String) {
        val oldClassification = classifications[currentTab]
        classifications[currentTab] = classification

        if (classification != oldClassification) {
            AppGlobals.logger.info(
                "Changing currentContent classification to classification",
                mutableMapOf(
                    "currentContent: " to currentTab.toString(),
                    "classification: " to classification
                )
            )
            delegateRegistry.delegates.forEach {
                it.onClassificationChanged(oldClassification, classification)
            }
        }
    }

    /**
     * Runs the callback first, then pushes the pending navigation into history only on success,
     * then clears it. With nothing pending, the call does nothing.
     */
    fun completePendingNavigation(success: Boolean) {
        pendingNavigation?.let { (_, completion) ->
            completion?.invoke(success)
        }
        if (success) {
            pendingNavigation?.first?.let { history.push(it) }
        }
        pendingNavigation = null
    }

    fun onExternalNavigationFailed(context: Context, sender: Any?, type: String) {
        AppGlobals.logger.info(
            "External navigation authorization failed with type",
            mapOf("Type: " to type)
        )
        delegateRegistry.delegates.forEach {
            it.onExternalNavigationFailed(context, sender, type)
        }
    }

    fun reportCurrentClassification(context: Context, classification: String?) {
        AppGlobals.logger.info(
            "Current classification reported",
            mapOf("Classification: " to (classification ?: "null"))
        )

        // Special handling for home tab
        if (classification == "-1" && currentTab != PageTab.HOME) {
            // "-1" is the id that navigateTo assigns to "HO" page data. Outside HOME, the report
            // is dropped before anything is stored.
            DebugLog.trace("Home classification reported outside of home tab, ignoring", traceLevel = TraceLevel.WARNING)
            return
        }

        // The value is stored before authorization runs, so a refused navigation still leaves the
        // new classification in the map. Null is stored as well.
        val oldClassification = classifications[currentTab]
        classifications[currentTab] = classification

        // Check navigation permission if authorizers exist
        if (authorizers.isNotEmpty()) {
            val lastEntry = history.getLast()
            val previousEntry = history.getPreviousEntry()

            // Authorizers are consulted only when history has at least two entries, the last has
            // no classification and the last two lie on different tabs.
            if (lastEntry != null && previousEntry != null) {
                if (lastEntry.classificationId == null && previousEntry.tab != lastEntry.tab) {
                    val navigation = Navigation(tab = currentTab, classificationId = classification)
                    // Every authorizer is called, with no short-circuit, and one false answer is
                    // enough to refuse.
                    val results = authorizers.map {
                        it.authorize(context, previousEntry, navigation)
                    }
                    if (results.isNotEmpty() && results.any { !it }) {
                        // When refused, the closure waits for completePendingNavigation. On
                        // success it notifies only for a non-null changed value. On failure it
                        // goes through onNavigationComplete, which returns to previousEntry's tab.
                        // Returning here skips the history push below;
                        // completePendingNavigation(true) performs that push instead.
                        pendingNavigation = navigation to { success: Boolean ->
                            if (success && classification != null && classification != oldClassification) {
                                delegateRegistry.delegates.forEach {
                                    it.onClassificationChanged(oldClassification, classification)
                                }
                            }
                            onNavigationComplete(previousEntry, this, success)
                        }
                        return
                    }
                }
            }
        }

        // A change to null is still logged and pushed into history, but delegates are not notified
        // of it. For example, "5" to null pushes Navigation(tab, null) and makes no delegate call.
        if (classification != oldClassification) {
            AppGlobals.logger.info(
                "Changing currentContent classification",
                mutableMapOf(
                    "currentContent: " to currentTab.toString(),
                    "classification: " to "$classification"
                )
            )

            val navigation = Navigation(
                tab = currentTab,
                classificationId = classification
            )
            history.push(navigation)

            delegateRegistry.delegates.forEach { delegate ->
                classification?.let {
                    delegate.onClassificationChanged(oldClassification, it)
                }
            }
        }
    }

    fun authorizeNavigation(
        context: Context,
        navigation: Navigation,
        completionHandler: (Boolean) -> Unit
    ) {
        // The navigation is parked before authorizers run. On refusal it stays pending, and the
        // handler is not called until completePendingNavigation. The authorizers see history's
        // last entry as "from".
        pendingNavigation = navigation to completionHandler

        if (authorizers.isNotEmpty()) {
            val results = authorizers.map {
                it.authorize(context, history.getLast(), navigation)
            }
            if (results.isNotEmpty() && results.any { !it }) {
                return
            }
        }

        // With no authorizers, or all approving, the handler gets true immediately, the entry is
        // recorded and nothing is left pending.
        completionHandler(true)
        history.push(navigation)
        pendingNavigation = null
    }

    fun notifyTabChanged(tab: PageTab) {
        // Only notifies delegates; currentTab is not changed here.
        delegateRegistry.delegates.forEach { it.onTabSwitched(tab) }
    }

    /**
     * Navigate to a specific page using pageData format.
     *
     * pageData starting with '#' updates the current page id before delegates are notified;
     * other pageData without '|' is dispatched through the validator.
     *
     * @param pageData The page data string to navigate to
     * @param flags Optional navigation flags
     */
    fun navigateTo(pageData: String, flags: Int? = null) {
        // pageData must be non-empty, because first() throws on an empty string.
        val firstChar = pageData.first()

        if (firstChar == '#') {
            // Only the '#' forms shift page data. This happens before parsing, so the error
            // returns below still leave it updated and skip the delegates.
            previousPageData = currentPageData
            currentPageData = pageData

            if (pageData.indexOf("#I^") > -1) {
                // The page id is the text between "#I^" and the next '#'. For example, "#I^42#x"
                // gives "42". Without a following '#', the page id is left unchanged.
                val subTabValue = pageData.substringAfter("#I^")
                val hashIndex = subTabValue.indexOf("#")
                if (hashIndex > -1) {
                    val classValue = subTabValue.substring(0, hashIndex)
                    currentPageId = classValue
                }
            } else {
                // The leading '#' makes index 0 empty, so index 1 is the tab identifier. For
                // example, "#HO" gives ["", "HO"] and id "-1", while "#XY#P7" takes "P7" without
                // its first character, giving "7".
                val navComponents = pageData.split("#")
                if (navComponents.size < 2) {
                    AppGlobals.logger.error(
                        "navigateTo() called with invalid page data",
                        mapOf("pageData: " to pageData)
                    )
                    return
                }

                val tabIdentifier = navComponents[1]
                val tabId = when (tabIdentifier) {
                    "IP" -> "-2"
                    "HO" -> "-1"
                    "AO" -> "-3"
                    "AB" -> "-4"
                    else -> navComponents.getOrNull(2)?.drop(1) ?: run {
                        AppGlobals.logger.error(
                            "navigateTo() called with invalid page data",
                            mapOf("pageData: " to pageData)
                        )
                        return
                    }
                }

                currentPageId = tabId
            }
        }

        AppGlobals.logger.info(
            "Navigating to pageData",
            mapOf("pageData: " to pageData)
        )

        // The '#' forms, and anything containing '|', reach delegates immediately. All other page
        // data reaches them only when the validator runs the queued block.
        if (firstChar == '#' || pageData.contains("|")) {
            delegateRegistry.delegates.forEach {
                it.onNavigateTo(pageData, flags)
            }
        } else {
            AppGlobals.validator.enqueue {
                dispatchPageData(this, pageData, flags)
            }
        }
    }

    fun navigateBack() {
        val entries = history.getEntries()
        // Finds the newest history entry on a different tab. For example, with [HOME, CASINO,
        // CASINO] and currentTab CASINO, the result is HOME. Only delegates are told; currentTab
        // and history are left as they are, and a match with a null tab does nothing.
        val lastCardNavigation = entries.lastOrNull { it.tab != currentTab }

        lastCardNavigation?.tab?.let { tab ->
            DebugLog.trace("Navigating back to $tab", traceLevel = TraceLevel.WARNING)
            delegateRegistry.delegates.forEach { it.onTabSwitched(tab) }
        }
    }

    fun registerAuthorizer(authorizer: NavigationAuthorizer) {
        // Duplicates are detected by identity, so distinct but equal authorizer instances are both
        // added.
        if (authorizers.find { it === authorizer } != null) {
            AppGlobals.logger.error(
                "Navigation Authorizer already registered",
                mapOf("Authorizer: " to authorizer.toString())
            )
        } else {
            authorizers.add(authorizer)
        }
    }

    companion object AppNavigator {
        /**
         * With the default lazy mode, the first getInstance call builds the single instance, and
         * every later call returns it.
         */
        private val instanceHolder: Lazy<NavigationManager> = lazy { newManager() }

        private fun newManager() = NavigationManager()

        fun getInstance(): NavigationManager = instanceHolder.value

        fun addDelegate(delegate: NavigationDelegate) = getInstance().addDelegate(delegate)

        fun removeDelegate(delegate: NavigationDelegate) = getInstance().removeDelegate(delegate)

        fun navigateIntoBrowser(context: Context, url: String) {
            val uri = Uri.parse(url)

            if (uri == null) {
                AppGlobals.logger.error(
                    "AppNavigationManager.navigateIntoBrowser: unable to convert string to URL object",
                    mapOf("url: " to url)
                )
                return
            }

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // A non-activity context gets FLAG_ACTIVITY_NEW_TASK; if no app handles the view
            // intent, the error is logged.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                AppGlobals.logger.error(
                    "AppNavigationManager.navigateIntoBrowser: no activity found to open URL",
                    mapOf("url: " to url)
                )
            }
        }

        /** Convenience accessor - delegates to instance navigateTo */
        fun navigateTo(pageData: String, flags: Int? = null) {
            getInstance().navigateTo(pageData, flags)
        }

        /** Convenience accessor - delegates to instance switchToTab */
        fun switchToTab(content: PageTab) {
            // Analytics receives the enum ordinal, so reordering PageTab changes the reported
            // values. The instance method switchToTab reports nothing.
            ContentAnalytics.setCurrentTab(content.ordinal)
            getInstance().switchToTab(content)
        }

        // When a pending navigation is declined, the previous tab is restored.
        private fun onNavigationComplete(
            endNavigation: Navigation,
            self: NavigationManager,
            success: Boolean
        ) {
            // On failure, the entry is pushed so it becomes the last history entry, and delegates
            // are told to switch to its tab. currentTab itself is not set here, and an entry with
            // a null tab is ignored.
            if (success) return
            endNavigation.tab?.let { tabId ->
                self.history.push(endNavigation)
                self.delegateRegistry.delegates.forEach {
                    it.onTabSwitched(tabId)
                }
            }
        }

        private fun dispatchPageData(
            self: NavigationManager,
            pageData: String,
            flags: Int?
        ) {
            // Calls the same delegate method as the direct path in navigateTo, with no further
            // parsing.
            self.delegateRegistry.delegates.forEach {
                it.onNavigateTo(pageData, flags)
            }
        }
    }

    class NavigationHistory {
        private val entries = mutableListOf<Navigation>()

        fun push(value: Navigation) {
            // The oldest entry is dropped before appending, so the size never exceeds MAX_SIZE.
            // For example, pushing onto 500 entries removes index 0 and leaves 500.
            if (entries.size == MAX_SIZE) {
                entries.removeAt(0)
            }
            entries.add(value)
        }

        /**
         * Returns the live backing list, so changes made by a caller alter the history itself.
         */
        fun getEntries(): MutableList<Navigation> = entries
        fun getLast(): Navigation? = entries.lastOrNull()

        fun getPreviousEntry(): Navigation? {
            // With fewer than two entries the index is negative, and getOrNull returns null.
            return entries.getOrNull(entries.size - 2)
        }

        companion object HistoryCompanion {
            private const val MAX_SIZE = 500
        }
    }
}
