/*
 * When invoked, passes the stored set to manager.a's a method, throwing NullPointerException if
 * manager.a is null.
 */
package app.events

import app.events.ex

class FlushSetAction(private val manager: ex, private val set: Set<*>): Function0<Unit> {
    override fun invoke() {
        manager.a!!.a(set)
    }
}
