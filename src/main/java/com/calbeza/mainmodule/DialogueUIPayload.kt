/*
 * Describes a dialog with a title, a closing-in label and a countdown start in seconds, plus
 * body-text entries each optionally tied to a breach information id.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class DialogueUIPayload(
        var title: String?,
        var breaches: Array<DialogueBreachUIPayload>,
        var closingIn: String?,
        var countdownStartInSeconds: Float

){

        @DataModel
        data class DialogueBreachUIPayload(
                var bodyText1: String?,
                var bodyText2: String?,
                var userBreachInformationId: Int?
        )
}
