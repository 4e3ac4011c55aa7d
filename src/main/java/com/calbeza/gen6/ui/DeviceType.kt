/*
 * Three device form-factor values: phone, tablet or unknown.
 */
package com.calbeza.gen6.ui

enum class DeviceType {
    PHONE,
    TABLET,
    UNKNOWN
}
