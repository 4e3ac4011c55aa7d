// Stand-in for the Optimove SDK's start-up action (com.optimove.android:optimove-android), which is
// not served here: the Optimove module dispatches it to the SDK, which has no service to start.
package optimoveinit

import android.app.Application

class InitAction(val application: Application)
