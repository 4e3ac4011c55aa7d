/*
 * Holds the mutable state of a swiping card stack: scroll and paging values, orientation and
 * alignment flags, the current, left and right topics, and a cache of snapshots per topic. The
 * three location getters resolve each topic key through the cache and fall back to the raw key.
 * TopicCache calls updateLayout on a view before it drops that view.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.Point2
import com.calbeza.gen6.ui.Tween
import com.calbeza.gen6.ui.ViewAnimator
import kotlin.jvm.internal.Ref
import kotlin.math.round

/**
 * Mutable state of a card stack: offsets, orientation, topics
 * and cached topic snapshots.
 */
class CardStackState {

    enum class Orientation { Horizontal, Vertical, None }
    enum class Alignment { Left, Right, None }

    val maxCards: Int = 5

    class TopicSnapshot(var display: LayoutView, var scroll: Point2, var location: String) {
        init {
            // Keep only the part after "#", with "/" turned into "#"
            if (location.contains("#")) {
                // For "app#news/top#x", split gives "news/top" (text after a second "#" is
                // dropped), which becomes "news#top" before firstUrlSegment.
                this.location = firstUrlSegment(this.location.split("#")[1].replace("/", "#"))
            }
        }
    }

    class TopicCache {
        /**
         * Keyed by topic; put and register overwrite an existing entry with the same key.
         */
        private var snapshots: MutableMap<String, TopicSnapshot> = mutableMapOf()
        var selected: TopicSnapshot? = null
        /**
         * Holds the result of the latest lookup or register; a lookup miss sets it to null.
         */
        private var lastLookup: TopicSnapshot? = null

        private fun refreshChildren() {
            for (entry in snapshots) {
                // Only the first child is checked, and only when it is a BitmapImageView.
                val bitmapView = entry.value.display.children.firstOrNull() as? BitmapImageView
                bitmapView?.recycleBitmap()
            }
        }

        fun put(topic: String, snapshot: TopicSnapshot) { snapshots[topic] = snapshot }

        fun clearAll() {
            // Bitmaps are recycled before the map is cleared, while the snapshots can still be
            // reached.
            refreshChildren()
            snapshots.clear()
            selected?.display?.updateLayout()
            selected = null
            clearLast()
        }

        fun lookup(topic: String?): TopicSnapshot? {
            // A null or empty topic returns null without changing lastLookup.
            if (topic == null || topic.isEmpty()) { return null }
            lastLookup = snapshots.get(topic)
            return lastLookup
        }

        /**
         * Clearing the selection also clears the last lookup.
         */
        fun clearSelected() { selected?.display?.updateLayout(); selected = null
            clearLast() }

        fun clearLast() { lastLookup?.display?.updateLayout(); lastLookup = null }

        /**
         * The new snapshot becomes the last lookup; its location is trimmed by TopicSnapshot's
         * init.
         */
        fun register(topic: String, snapshot: LayoutView, point: Point2, location: String) {
            val data = TopicSnapshot(snapshot, point, location)
            lastLookup = data
            snapshots[topic] = data
        }
    }

    // -- Offset & Animation --
    var scrollOffset = 0f
    /**
     * detachView cancels this tween before dropping it.
     */
    var attachedView: Tween? = null
    var itemCount = 0
    var selectedIndex = 0
    var velocity = 0f
    var padding = 0
    var enabled = false
    var pageIndex = 0
    /**
     * Incremented on each moveToPage call.
     */
    private var pageChanges = 0
    var locked = false
    var orientation: Orientation = Orientation.None
    var alignment: Alignment = Alignment.None

    // -- Topic --
    var topics: SwipeTopics = SwipeTopics(null, null, null)
    var cache: TopicCache = TopicCache()

    // -- Helpers --

    fun detachView() { attachedView?.cancel(); attachedView = null }

    /**
     * Landscape (width > height) uses round(insetTop + padding), or 10 when that is 0; portrait
     * uses round(insetTop + 10 + padding). For example, portrait with inset 24 and padding 0 gives
     * 34, and landscape with inset 0 and padding 0 gives 10. box starts at 0f, which is returned
     * if the callback has not written it.
     */
    fun measureOffset(): Float {
        val box = Ref.FloatRef()
        ViewAnimator.register { metrics ->
            if (metrics.width > metrics.height) {
                if (round(metrics.insetTop + padding) == 0f) {
                    box.element = 10f
                } else {
                    box.element = round(metrics.insetTop + padding)
                }
            } else {
                box.element = round(metrics.insetTop + 10 + padding)
            }
        }
        return box.element
    }

    fun moveToPage(page: Int) {
        pageChanges += 1
        pageIndex = page
    }

    private fun resolveLocation(topicKey: String?): String? {
        // Returns the cached snapshot's location when one exists, otherwise the key itself; null
        // stays null. The lookup also updates the cache's lastLookup.
        return topicKey?.let { cache.lookup(it)?.location } ?: topicKey
    }

    /**
     * The first, second and third locations map to the current, left and right topics.
     */
    fun getFirstLocation(): String? { return resolveLocation(topics.currentTopic) }

    fun getSecondLocation(): String? { return resolveLocation(topics.leftTopic) }

    fun getThirdLocation(): String? { return resolveLocation(topics.rightTopic) }

}
