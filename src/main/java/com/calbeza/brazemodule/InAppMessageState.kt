package com.calbeza.brazemodule

/**
 * Each constant's stateValue is compared against BrazeModule.getUserGroup() to decide whether
 * in-app messages may show.
 */
enum class InAppMessageState(val stateValue: String) {
    // Users set to this state will have IAM disabled
    IAM_OFF_STATE("0"),

    // Users set to this state will have IAM enabled when Push is also enabled or match state off if Push also off
    IAM_PART_ON_STATE("1"),

    // Users set to this state will have IAM enabled regardless of the status of Push
    IAM_ON_STATE("2")
}
