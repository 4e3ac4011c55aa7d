/*
 * Callback through which RealityCheckManager2 reports that the activity session timed out.
 */
package com.calbeza.activitylimitmodule

interface RealityCheckListener {
    fun onTimedOut()
}
