/*
 * Models an event-alerts response as nested data classes: the response lists classifications, each
 * classification lists its subscriptions, and each subscription holds one page link. Every
 * property is a mutable var without a default, so all of them must be given on construction.
 */
package com.calbeza.pushnotificationslib

import com.calbeza.gen6.data.DataModel

@DataModel
data class EventAlertsResponse(
    var classifications: List<EventAlertClassification>,
    var hasInPlayFixtures: Boolean
) {

    @DataModel
    data class EventAlertClassification(
        var id: Int,
        var name: String,
        var subscriptions: List<EventAlertSubscription>
    ) {
        @DataModel
        data class EventAlertSubscription(
            var subscriberId: Long,
            var hasLink: Boolean,
            var isInPlay: Boolean,
            var text: String,
            var pageLink: EventAlertPageLink,
            var pageData: String,
            var preMatchFixtureId: Int
        ) {
            /**
             * pageLink is non-null, so a link object is needed even when hasLink is false.
             */
            @DataModel
            data class EventAlertPageLink(
                var c1Id: Int,
                var c1IdTable: Int,
                var c2IdTable: Int,
                var classificationId: Int,
                var inPlayEventId: String,
                var sectionId: Int
            )
        }
    }
}
