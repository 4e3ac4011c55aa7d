/*
 * Holds app-wide screen state in a companion object: the app context, the dark-mode flag, one
 * shared ViewportMetrics in scaled units and a cached device type. NestLevelAware objects register
 * updater lambdas grouped by nest level, and register calls the updater at once with the current
 * viewport. setViewportInsets only stores metrics. refreshAll enqueues two tasks on
 * AppGlobals.validator: a prune of collected observers, then a call to every updater.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.validation.NestLevelAware
import java.lang.ref.WeakReference
import kotlin.math.pow
import kotlin.math.sqrt

class ViewAnimator {
    companion object registry {
        private var appContext: Context? = null

        fun setAppContext(context: Context?) {
            appContext = context
        }

        fun getContext(): Context? = appContext

        var isDarkMode: Boolean = false
            private set

        fun updateDarkMode(uiMode: Int) {
            // Only the night bits of uiMode are tested, so other mode bits don't change the
            // result.
            isDarkMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }

        /**
         * Mutated in place, and every updater receives this same instance.
         */
        private val viewport = ViewportMetrics()

        private val displayMetrics: DisplayMetrics by lazy { Resources.getSystem().displayMetrics }

        private var deviceType: DeviceType? = null

        /**
         * The first result is cached for the life of the process, so later viewport changes don't
         * change it. For example, viewport 360 x 800 with scale 3 and xdpi 420 gives 2.57 x 5.71
         * inches, a diagonal of about 6.27, so PHONE; 7.0 or more gives TABLET.
         */
        fun detectDeviceType(): DeviceType {
            deviceType?.let { return it }
            val screenWidthInches = (viewport.width * LayoutView.scale) / displayMetrics.xdpi
            val screenHeightInches = (viewport.height * LayoutView.scale) / displayMetrics.xdpi
            val diagonalInches =
                sqrt(screenWidthInches.pow(2) + screenHeightInches.pow(2))
            val dt =
                if (diagonalInches <= 0.0) DeviceType.UNKNOWN else if (diagonalInches >= 7.0) DeviceType.TABLET else DeviceType.PHONE
            deviceType = dt
            return dt
        }

        /**
         * Any positive bottom inset gives 38.5, whatever its size.
         */
        val toolbarHeight: Float get() = if (viewport.insetBottom > 0) {
            38.5f
        } else {
            0f
        }

        /**
         * Nest level to a map keyed by the observer's hash plus tag, or hash plus ":" plus caller
         * line.
         */
        private var observers: MutableMap<Int, MutableMap<String, WeakObserver>> = mutableMapOf()

        fun register(
            observer: NestLevelAware? = null,
            tag: String = "",
            updater: (ViewportMetrics) -> Unit,
        ) {
            // A null observer stores nothing but still gets the immediate call at the end.
            observer?.let {
                if (observers[observer.nestLevel] == null) observers[observer.nestLevel] =
                    mutableMapOf()
                // The same observer and tag again replace the earlier updater.
                if (tag.isNotEmpty()) {
                    observers[observer.nestLevel]?.put(
                        observer.hashCode().toString() + tag,
                        WeakObserver(WeakReference(observer), updater, observer.toString())
                    )
                } else {
                    // Without a tag, the caller's line number keeps registrations apart
                    val lineNum = Thread.currentThread().stackTrace[4].lineNumber
                    // Two untagged registrations from the same caller line replace each other.
                    observers[observer.nestLevel]?.put(
                        observer.hashCode().toString() + ":" + lineNum,
                        WeakObserver(WeakReference(observer), updater, observer.toString())
                    )
                }
            }
            updater(viewport)
        }

        /**
         * With a tag, only that key goes; without one, every key at that level containing the
         * hash, tagged ones included, is dropped.
         */
        fun unregister(observer: NestLevelAware, tag: String = "") {
            if (tag.isNotEmpty()) {
                observers[observer.nestLevel]?.remove(observer.hashCode().toString() + tag)
            } else {
                val newObservers = mutableMapOf<String, WeakObserver>()
                observers[observer.nestLevel]?.let {
                    it.forEach { (key, value) ->
                        if (!key.contains(observer.hashCode().toString(), true))
                            newObservers[key] = value
                    }
                }
                // A level with no map gets an empty one.
                observers[observer.nestLevel] = newObservers

            }
        }

        /**
         * mutableMapOf keeps insertion order, so levels are notified in the order they were first
         * registered.
         */
        private fun notifyLevels(levels: List<Int>) {
            levels.forEach { level ->
                observers[level]?.forEach { (_, weakObserver) ->
                    weakObserver.updater(viewport)
                }
            }

        }

        // Drops observers whose referent has been garbage collected
        private fun prune() {
            val oldObservers = observers.keys.toList()
            oldObservers.forEach { key ->
                val observerHash = observers[key] ?: return@forEach
                val iterator = observerHash.entries.iterator()
                while (iterator.hasNext()) {
                    // A null reference counts as collected too.
                    if (iterator.next().value.observer?.get() == null) {
                        iterator.remove()
                    }
                }
            }
        }

        /**
         * Each value is divided by LayoutView.scale; width 1080 with scale 3 becomes 360.
         * Observers are notified only through refreshAll.
         */
        fun setViewportInsets(
            width: Int,
            height: Int,
            insetTop: Float,
            insetBottom: Float,
            insetLeft: Float,
            insetRight: Float
        ) {
            viewport.width = width / LayoutView.scale
            viewport.height = height / LayoutView.scale
            viewport.insetTop = insetTop / LayoutView.scale
            viewport.insetBottom = insetBottom / LayoutView.scale
            viewport.insetLeft = insetLeft / LayoutView.scale
            viewport.insetRight = insetRight / LayoutView.scale
        }

        fun refreshAll() {
            AppGlobals.validator.enqueue {
                prune()
            }
            // The levels are captured at call time, before the pruning task runs.
            val levels = observers.keys.toList()
            AppGlobals.validator.enqueue {
                notifyLevels(levels)
            }
        }
    }

    /**
     * The weak reference keeps the registry from holding the observer alive; name is its toString
     * at registration.
     */
    data class WeakObserver(
        var observer: WeakReference<NestLevelAware>?,
        var updater: (ViewportMetrics) -> Unit,
        var name: String
    )
}
