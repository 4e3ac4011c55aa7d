/*
 * Keeps one shared lifecycle registry, f, driven by counters. Calling a() increments b and sends
 * ON_RESUME on the first increment. Runnable g later sends ON_PAUSE and ON_STOP once the counters
 * reach zero. Flags c and d record that pause and stop were sent.
 */
package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Handler

class A_2 : LifecycleOwner {

    companion object {

        @JvmField
        val i: A_2 = A_2()
    }

    @JvmField
    var a = 0

    @JvmField
    var b = 0

    @JvmField
    var e: Handler? = null

    @JvmField
    var c = true

    @JvmField
    var d = true

    @JvmField
    val f = LifecycleRegistry(this)

    // Delayed pause/stop once no activity is resumed or started any more.
    @JvmField
    val g = Runnable {
        if (b == 0) {
            c = true
            f.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
        // Stop only follows a pause. If b is still above zero, c stays false and no ON_STOP is
        // sent.
        if (a == 0 && c) {
            f.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            d = true
        }
    }

    @JvmField
    val h: Any = object {}

    fun a() {
        b++
        if (b == 1) {
            // If c is true, a pause was sent, so resume is sent again. Otherwise g is still
            // pending on e and is cancelled.
            if (c) {
                f.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                c = false
            } else {
                e!!.removeCallbacks(g)
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = f

    object a_2 {
        @JvmStatic
        fun a(activity: Activity, callback: Application.ActivityLifecycleCallbacks) {
            activity.registerActivityLifecycleCallbacks(callback)
        }
    }
}
