/*
 * Keeps one popup current at a time over a root view, queues the rest by priority, and can put a
 * dimming darkwash behind a popup. AddPopup and addPopupWithDarkwash either attach the view at
 * once (when nothing is current, or when nesting in the current popup is allowed) or push a
 * PopupRequest onto popupQueue, and a higher-priority request pushes out the current popup.
 * RemovePopup fades a view out, clears or restores currentPopup, then dequeues the
 * highest-priority request, so each removal leads to the next show. All state sits in the
 * companion object and is shared by every caller.
 */
package com.calbeza.gen6.ui

import androidx.core.view.children
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.validation.LayoutValidatable

// PopupManager class to handle showing and hiding popups
class PopupManager {

    /**
     * Centering is deferred to the layout validator: showCentered stores the popup, root and
     * position and invalidates this object, and updateLayout2 centers the popup later. One shared
     * instance holds a single set of fields, so only the latest showCentered call is laid out.
     */
    class CenteredPopupLayout() : LayoutValidatable {

        companion object {
            /**
             * Both add functions go through this one instance.
             */
            val instance = CenteredPopupLayout()
        }
        override var needsLayout: Boolean = false
        override var nestLevel: Int = 0

        var position: PopupPosition? = null
        private var root: LayoutView? = null
        private var popup: LayoutView? = null

        fun showCentered(popup: AnimatableView, root: LayoutView, position: PopupPosition) {
            this.position = position
            this.root = root
            // The cast throws for anything that is not a LayoutView; both callers return early on
            // such views before reaching here.
            this.popup = popup as LayoutView
            AppGlobals.validator.invalidateLayout(this)
        }

        override fun updateLayout2() {
            // Nothing happens until showCentered has set all three fields.
            val popup = popup ?: return
            val root = root ?: return
            val position = position ?: return

            // PopupPosition.None leaves the popup where it is.
            when (position) {
                PopupPosition.Centered -> {
                    // Align center horizontally and vertically
                    LayoutView.aligner.centerHorizontally(root, popup)
                    LayoutView.aligner.centerVertically(root, popup)
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Measured in seconds by AnimationGroup. It also sets the length of darkwash fades
         * requested with a zero transition time, so those still take 0.2 s.
         */
        private const val defaultTransitionTime = 0.2f
        private var currentPopup: PopupRequest? = null
        /**
         * Set by AddPopup when a popup nests inside the current one, so RemovePopup with
         * restorePrevious can make the outer popup current again.
         */
        private var previousPopup : PopupRequest? = null

        private var rootView: LayoutView? = null // Root window where popups are rendered
        // Overlay root; it can only be set once
        var overlayView: LayoutView? = null
            set(value) {
                // The first non-null value sticks, and any later assignment is ignored.
                if (field == null) field = value
            }
        var topInset: Float = 0F
        var bottomInset: Float = 0F

        /**
         * Keyed by the view's hashCode, so showing the same view again reuses its record and its
         * AnimationGroup. An entry is added when a view is attached and dropped in
         * removePopupView.
         */
        private val popupRecords = mutableMapOf<Int, PopupInstance>()
        private val popupQueue = mutableListOf<PopupRequest>() // Queue of pending popups
        private val listeners = ArrayList<VisibilityCallbacks>()

        /**
         * A listener that is already registered is not added a second time, so it gets each
         * callback once.
         */
        fun addListener(listener: VisibilityCallbacks) {
            if (listeners.contains(listener)) return

            listeners.add(listener)
        }

        fun removeListener(listener: VisibilityCallbacks) {
            if (!listeners.contains(listener)) return

            listeners.remove(listener)
        }

        // Function to remove a popup with an optional animation and completion action
        fun RemovePopup(popup: AnimatableView,
                        transitionTime: Float = defaultTransitionTime,
                        transitionComplete: (() -> Unit)? = null,
                        restorePrevious: Boolean = false)
        {
            if(popup !is LayoutView) {
                AppGlobals.logger.error("Could not cast popup to Component in RemovePopup")
                return
            }

            // A view with no record is ignored: currentPopup, the queue and listeners are left
            // untouched.
            val instance = popupRecords[popup.hashCode()] ?: return // Ensure there are popups to remove
            if (restorePrevious) {
                currentPopup = previousPopup
            } else {
                currentPopup = null
            }

            // Since a darkwash popup is a child of its BackgroundView, detaching the darkwash
            // takes the popup with it.
            val componentToHide = instance.darkwash ?: popup

            // Clean up the animation group if it exists
            instance.animationGroup?.stop()

            // Fade out the popup, together with its darkwash if it has one
            if (transitionTime > 0f) {
                when (componentToHide) {
                    is BackgroundView -> {
                        // The dim fades from 0.4 to 0, the reverse of the fade-in in
                        // addPopupWithDarkwash. Removal waits for the popup's fade-out, which runs
                        // in the same group.
                        instance.animationGroup = AnimationGroup(seconds = transitionTime, list = arrayOf(
                                tween({ alpha -> componentToHide.background = RgbaColor(0x000000, alpha) },
                                    { 0.4f }, { 0f }),
                                popup.getFadeOutAnimation().apply {
                                    onComplete {
                                        onTransitionComplete(componentToHide, popup, transitionComplete)
                                    }
                                }
                            )
                        )
                    }
                    else -> {
                        instance.animationGroup = AnimationGroup(seconds = transitionTime, list = arrayOf(
                                popup.getFadeOutAnimation().apply {
                                    onComplete {
                                        onTransitionComplete(componentToHide, popup, transitionComplete)
                                    }
                                }
                            )
                        )
                    }
                }

            } else {
                // Without a transition only the darkwash fades out; a plain popup is removed immediately
                val darkwash = instance.darkwash
                if (darkwash != null) {
                    // A darkwash is never removed abruptly: even with a zero transitionTime it
                    // fades over defaultTransitionTime, while the popup itself is not faded.
                    instance.animationGroup = AnimationGroup(seconds = defaultTransitionTime, list = arrayOf(
                            tween({ alpha -> darkwash.background = RgbaColor(0x000000, alpha) },
                                { 0.4f }, { 0f }).apply {
                                onComplete {
                                    onTransitionComplete(componentToHide, popup, transitionComplete)
                                }
                            }
                        )
                    )
                } else {
                    // Detaches at once and drops the record before the queue is handled below.
                    removePopupView(componentToHide, popup, transitionComplete)
                }
            }

            // Handle the queue if not empty
            if (popupQueue.isNotEmpty()) {
                // The list is sorted ascending by priority and the last element is taken, which is
                // the highest priority. For example [LOW a, HIGH b, LOW c] sorts to [a, c, b], and
                // b is shown. The sort is stable, so among equal priorities the most recently
                // queued one is taken.
                popupQueue.sortWith { item1, item2 ->
                    item1.popupPriority.value.compareTo(item2.popupPriority.value)
                }
                val request = popupQueue.removeAt(popupQueue.lastIndex)

                // This runs before any fade-out above completes, so the next popup is attached
                // while the old one is still fading. The request's stored transitionTime and root
                // are not passed on, so it shows with the default fade on rootView.
                if(request.darkWash) addPopupWithDarkwash(request.popupComponent, priority = request.popupPriority, transitionComplete = request.transitionComplete)
                else AddPopup(request.popupComponent, priority = request.popupPriority)
            }

            // When no popup is showing, listeners get onShow; AddPopup sends onHide when the first
            // popup appears, so the two calls bracket a run of popups.
            if(currentPopup == null) {
                listeners.forEach { it.onShow() }
            }

        }

        // Function to add a new popup with an optional transition
        fun AddPopup(component: AnimatableView,
                     transitionTime: Float = defaultTransitionTime,
                     priority: PopupPriority = PopupPriority.LOW,
                     sentRoot: LayoutView?= null)
        {
            if(component !is LayoutView) {
                AppGlobals.logger.error("Could not cast popup to Component in AddPopup")
                return
            }
            // With no root given and none attached, the call does nothing. The root is made
            // visible even if the popup is then only queued.
            val root = sentRoot ?: rootView ?: return
            root.visible = true

            var isSameHierarchy = false
            if(sentRoot != null) {
                // Nesting is considered only when sentRoot is a direct child of the current popup,
                // or is the current popup itself.
                isSameHierarchy = (currentPopup?.popupComponent as? LayoutView)?.children?.contains(sentRoot) == true

                if(!isSameHierarchy){
                    isSameHierarchy = (currentPopup?.popupComponent as? LayoutView) == sentRoot
                }

                // A nested popup is allowed only when the current popup does not sit on
                // overlayView; in that case the current popup is saved as previousPopup. Otherwise
                // previousPopup is cleared and the request falls through to the queue branch.
                isSameHierarchy = if (!isSameHierarchy) {
                    previousPopup = null
                    false
                } else if (currentPopup?.root !== overlayView) {
                    previousPopup = currentPopup
                    true
                } else {
                    previousPopup = null
                    false
                }
            }

            // Notify first popup added
            if (currentPopup == null) {
                listeners.forEach { it.onHide() }
            }

            // Check priority and queue popup if needed
            if ((currentPopup == null) || isSameHierarchy) {

                // Attached before the record is stored, so the record always refers to a view that
                // is in a hierarchy.
                root.addSubview(component)

                val instance = popupRecords[component.hashCode()] ?: PopupInstance(component = component)
                val animationGroup = instance.animationGroup
                // Stops a fade still running from an earlier show or removal of the same view.
                animationGroup?.stop()

                // Handle transition animation if needed
                if (transitionTime > 0f) {
                    // Alpha is reset to 0 only when a fade-in follows; with a zero time the view
                    // keeps its current alpha.
                    component.alpha = 0f
                    val animationGroup =
                        AnimationGroup(seconds = transitionTime, list = arrayOf(component.getFadeInAnimation()))
                    instance.animationGroup = animationGroup
                }

                // Even when nesting, the new popup replaces currentPopup; the outer one is
                // reachable only through previousPopup.
                currentPopup = PopupRequest(component, priority, false, transitionTime, root)
                popupRecords[component.hashCode()] = instance

                // Centered positioning
                if (component.animationStyle != PopupPosition.None) {
                    // The component's animationStyle decides centering; a style of None skips the
                    // layout request.
                    CenteredPopupLayout.instance.showCentered(
                        component,
                        root,
                        component.animationStyle
                    )
                }
            } else {
                val current = currentPopup ?: return
                // A strictly higher priority preempts, unless the current popup sits on
                // overlayView. For example, if LOW x is current and HIGH y arrives, the queue
                // becomes [x, y]. RemovePopup(x) then clears currentPopup and dequeues y, which
                // shows at once. x is re-queued as a plain popup under y's root.
                if (priority.value > current.popupPriority.value && current.root !== overlayView) {
                    popupQueue.add(
                        PopupRequest(
                            current.popupComponent,
                            current.popupPriority,
                            false,
                            current.transitionTime,
                            root,
                        )
                    )

                    popupQueue.add(PopupRequest(component, priority, false, transitionTime, root))
                    RemovePopup(current.popupComponent)
                } else {
                    // Queued plain popups are marked with darkWash false, so when dequeued they are
                    // shown through AddPopup.
                    popupQueue.add(PopupRequest(component, priority, false, transitionTime, root))
                }
            }
        }

        /**
         * Same flow as AddPopup, but the popup is placed inside a BackgroundView that dims the
         * root behind it. transitionComplete runs when the show animation ends, and it is kept in
         * the request so a queued popup still gets it.
         */
        fun addPopupWithDarkwash(
            popup: AnimatableView,
            transitionTime: Float = defaultTransitionTime,
            priority: PopupPriority = PopupPriority.MEDIUM,
            sentRoot: LayoutView?= null,
            transitionComplete: (() -> Unit)? = null
        ) {

            if(popup !is LayoutView) {
                AppGlobals.logger.error("Could not cast popup to Component in AddPopupWithDarkwash")
                return
            }

            var root = sentRoot ?: rootView ?: return

            var isSameHierarchy = false
            if (sentRoot != null) {
                // Unlike AddPopup, this checks subviews rather than children, and it compares the
                // current popup to sentRoot by identity.
                val subviewsChecked = (currentPopup?.popupComponent as? LayoutView)?.subviews?.contains(sentRoot)
                // This branch runs only for a nested popup: sentRoot is the current popup or one
                // of its subviews.
                if (subviewsChecked == true || currentPopup?.popupComponent === sentRoot) {
                    // Here the nesting rule is reversed from AddPopup. Nesting is allowed only
                    // when the current popup is on overlayView. Otherwise the new popup targets
                    // the current popup's root and, because isSameHierarchy stays false, it is
                    // queued.
                    if (currentPopup?.root === overlayView) {
                        isSameHierarchy = true
                    } else {
                        // Show on the current popup's root instead
                        currentPopup?.root?.let { root = it }
                    }
                }
            }
            root.visible = true

            // Notify if it's the first popup
            if (currentPopup == null) {
                listeners.forEach { it.onHide() }
            }

            // Check priority and queue popup if needed
            if ((currentPopup == null) || isSameHierarchy) {

                // A first-time popup gets a fresh record with its own BackgroundView, created from
                // the popup's context.
                val instance = popupRecords[popup.hashCode()] ?: PopupInstance().apply {
                    component = popup
                    darkwash = BackgroundView(popup.context)
                }

                instance.animationGroup?.stop()

                // A record first made by AddPopup has no darkwash, so the call stops here without
                // attaching anything.
                val darkwash = instance.darkwash ?: return

                if (transitionTime > 0f) {
                    popup.alpha = 0f

                    darkwash.background = RgbaColor(0x000000, 0f)

                    // The dim goes from alpha 0 to 0.4 over the same time as the popup's fade-in.
                    val darkwashFadeIn = tween({ alpha -> darkwash.background = RgbaColor(0x000000, alpha) },
                        { 0f }, { 0.4f })
                    val popupFadeIn = popup.getFadeInAnimation()
                    // The callback is attached to the popup's fade-in, so it fires once the popup
                    // is fully shown.
                    popupFadeIn.onComplete(transitionComplete ?: {})

                    val animationGroup = AnimationGroup(seconds = transitionTime, list = arrayOf(darkwashFadeIn, popupFadeIn)
                            )

                    instance.animationGroup = animationGroup

                } else {
                    val darkwashFadeIn = tween({ alpha -> darkwash.background = RgbaColor(0x000000, alpha) },
                        { 0f }, { 0.4f })
                    darkwashFadeIn.onComplete(transitionComplete ?: {})
                    // With a zero time only the dim animates, over defaultTransitionTime, and the
                    // callback waits for it.
                    val animationGroup = AnimationGroup(seconds = defaultTransitionTime, list = arrayOf(darkwashFadeIn)
                            )
                    instance.animationGroup = animationGroup
                }

                // A darkwash still in a hierarchy from an earlier show is re-laid out before being
                // added again.
                if (darkwash.superview != null) {
                    darkwash.updateLayout()
                }

                root.addSubview(darkwash)
                darkwash.addSubview(popup)

                currentPopup = PopupRequest(popup, priority, true, transitionTime, root, transitionComplete)
                popupRecords[popup.hashCode()] = instance

                if (popup.animationStyle != PopupPosition.None) {
                    CenteredPopupLayout.instance.showCentered(popup, root, popup.animationStyle)
                }

            } else {
                val current = currentPopup ?: return
                if( priority.value > current.popupPriority.value && current.root !== overlayView  ) {
                    // The current request is queued as it is, so a darkwash popup comes back with
                    // its darkwash and callback.
                    popupQueue.add(current)
                    popupQueue.add(PopupRequest(popup, priority, true, transitionTime, root, transitionComplete))
                    RemovePopup(current.popupComponent)
                }else {
                    popupQueue.add(PopupRequest(popup, priority, true, transitionTime, root, transitionComplete))
                }
            }
        }

        /**
         * True while any record exists, including views that are still fading out.
         */
        fun hasPopups(): Boolean = popupRecords.isNotEmpty()

        fun isPopupShowing(popup: LayoutView): Boolean {
            return popupRecords.containsKey(popup.hashCode())
        }

        fun dismissLastPopup(): Boolean {
            // popupRecords is insertion-ordered, so first() is the earliest-added record still
            // present, not the newest.
            val lastPopup: PopupInstance? = if (hasPopups()) popupRecords.values.first() else null
            // A record whose component's string form contains the name checked here is left alone
            // and false is returned. Otherwise onFadeEnd is called and true is returned without
            // waiting for any removal.
            if (lastPopup != null && !lastPopup.component.toString().contains("OpenAccountModule")) {
                lastPopup.component?.onFadeEnd()
                return true
            }

            return false
        }

        fun dismissAllPopups() {
            // RemovePopup may remove records from popupRecords (a zero-time removal of a plain popup
            // does so synchronously), so the loop goes over a copy.
            popupQueue.clear()
            // Each record is removed through RemovePopup with the default fade. The queue is
            // emptied first, so no queued popup gets shown along the way.
            popupRecords.toMap().forEach { (_, instance) ->

                instance.component?.let {
                    RemovePopup(it)
                }
            }
        }

        // Entry point to attach root view for popups
        fun attachRoot(root: TouchView) {
            rootView = root
            // Taps on the root are routed to dismissPopupsOutsideTap, which returns true for every
            // tap.
            root.tapHandler = { tap -> dismissPopupsOutsideTap(tap) }
            root.touchesBegan = {
                println("PopupManager - touchesBegan")
                for ((_, instance) in popupRecords) {
                    instance.component
                }
            }
        }

        // Function to set the vertical position of the root view
        fun setRootTop(fromTop: Float) {
            rootView?.y = fromTop
        }

        private fun dismissPopupsOutsideTap(tap: TapEvent): Boolean {
            // Points on the rectangle's edges count as inside. Each record whose global rectangle
            // misses the tap calls onFadeEnd on the current popup, so with several records it can
            // be called more than once.
            popupRecords.forEach { (_, instance) ->
                val popup = instance.component as LayoutView
                if (tap.touchValue.x < popup.globalRect.left ||
                    tap.touchValue.x > popup.globalRect.right ||
                    tap.touchValue.y < popup.globalRect.top ||
                    tap.touchValue.y > popup.globalRect.bottom
                ) {
                    currentPopup?.popupComponent?.onFadeEnd()
                }
            }

            return true
        }

        // Helper function to determine if queue contains high or urgent items
        private fun containsUrgentItem(items: List<PopupRequest>): Boolean {
            return items.any {
                    // LOW and MEDIUM never count as urgent.
                    it.popupPriority == PopupPriority.HIGH ||
                    it.popupPriority == PopupPriority.URGENT
            }
        }

        /**
         * True if the current popup or any queued request is HIGH or URGENT.
         */
        fun hasPriorityPopup(): Boolean {
            val current = currentPopup
            if (current != null &&
                (current.popupPriority == PopupPriority.HIGH || current.popupPriority == PopupPriority.URGENT)) {
                return true
            }

            if (containsUrgentItem(popupQueue)) {
                return true
            }
            return false
        }

        private fun removePopupView(
            componentToHide: LayoutView,
            popup: AnimatableView,
            transitionComplete: (() -> Unit)?
        ) {
            // If the view has no LayoutView superview, nothing is removed, the record stays and
            // transitionComplete is not run.
            val superview = componentToHide.superview as? LayoutView ?: return
            superview.removeChild(componentToHide)

            // The root or overlay is hidden once its last child leaves; any other superview keeps
            // its visibility.
            if (superview == rootView) {
                superview.visible =
                    (superview.childCount > 0)
            } else if (superview == overlayView) {
                superview.visible = superview.childCount > 0
            }

            // The record is dropped only after the view is gone, so isPopupShowing stays true for
            // the whole fade-out.
            popupRecords.remove(popup.hashCode())
            transitionComplete?.invoke()
        }

        /**
         * Shared completion target for every fade-out path in RemovePopup.
         */
        private fun onTransitionComplete(
            componentToHide: LayoutView,
            popup: AnimatableView,
            transitionComplete: (() -> Unit)?
        ) {
            removePopupView(componentToHide, popup, transitionComplete)
        }
    }

    /**
     * Read from each popup's animationStyle: Centered asks CenteredPopupLayout to center it, and
     * None leaves its position alone.
     */
    enum class PopupPosition {
        Centered,
        None
    }
}
