/*
 * Holds a classification id together with its list of subscriptions, each described by the nested
 * type below.
 */
package com.calbeza.pushnotificationslib.protocols

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class ClassificationSubscription(
        var classificationId: Int,
        var subscriptions: List<JsonSubscription>) {

    /**
     * Every property has a default, so Kotlin also generates a no-argument constructor for this
     * type.
     */
    @DataModel
    data class JsonSubscription(
            var alertKey: String = "",
            var alertTypes: Int = 0,
            var globalAlert: Int = 0,
            var preMatchFixtureId: Int = 0,
            var inPlayFixtureId: Int = 0,
            var teamId: Int = 0,
            var teamName: String = "",
            var teamType: Int = 0)
}
