// Stand-in for the Optimove SDK's event queue (com.optimove.android:optimove-android), which is not
// served here. Only the members that the Optimove module calls. No Optimove server can be reached:
// the events handed to it go nowhere.
package optimoveevents

class UserIdentity(val tenantId: Int, val userId: String?, val visitorId: String)

class EventQueue {
    val dispatcher = Dispatcher()

    fun ensureStarted() {}

    class Dispatcher {
        fun send(events: List<UserIdentity>) {}
    }
}
