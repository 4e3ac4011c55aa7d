/*
 * Receives script text to run in web content, plus a release notification.
 */
package com.calbeza.activitylimitmodule

interface RealityCheckDelegate {
    fun onReleased()

    fun evaluateScript(callback: String)
}
