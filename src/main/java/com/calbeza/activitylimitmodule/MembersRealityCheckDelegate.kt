/*
 * Callbacks telling the popup's owner how the members check ended.
 */
package com.calbeza.activitylimitmodule

interface MembersRealityCheckDelegate {

    fun onMembersCheckCompleted()

    fun onMembersCheckDismissed()
}
