// Stand-in for the Optimove SDK's preference center (com.optimove.android:optimove-android), which is
// not served here: the executor that its requests would run on. Only the member that the Optimove
// module calls.
package preferencecenter

import java.util.concurrent.Executor

object PreferenceCenterExecutor {
    /** With no server to ask, no request runs on it. */
    fun setExecutor(value: Executor) {}
}
