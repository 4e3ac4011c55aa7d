// Stand-in for the Optimove SDK's core configuration (com.optimove.android:optimove-android), which
// is not served here: the features and credentials that the Optimove module sets. Only the members
// that it calls.
package optimovecore

class OptimoveConfig {
    var featureSet = FeatureSet()
    var optimobileTenant: String? = null
    var urlMapping: Map<String, String>? = null
    var optimoveToken: String? = null
    var optimoveConfigName: String? = null
    var optimobileToken: String? = null
    var optimobileConfigName: String? = null

    class FeatureSet {
        var features: MutableSet<Feature> = HashSet()

        enum class Feature { OPTIMOVE, OPTIMOBILE, PREFERENCE_CENTER, EMBEDDED_MESSAGING }
    }

    enum class DisplayMode { AUTOMATIC, PAUSED }
}

/** Asks the SDK to finish its start once credentials are known; there is no service to start. */
class DelayedInitAction
