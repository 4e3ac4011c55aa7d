package com.calbeza.gen6.util

import java.lang.ref.WeakReference

/** Data class holding a weakly referenced observer and a function that transforms a string value
 */
internal data class WeakObserver(var observer: WeakReference<ModuleValueStore>?,
                                 var transform: ((String) -> String)?)
