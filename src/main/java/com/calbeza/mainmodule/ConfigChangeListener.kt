/*
 * Declares callbacks for Android configuration changes and low-memory notices.
 */
package com.calbeza.mainmodule

import android.content.res.Configuration

interface ConfigChangeListener {
    fun onConfigurationChanged(newConfig: Configuration)
    fun onLowMemory()
}
