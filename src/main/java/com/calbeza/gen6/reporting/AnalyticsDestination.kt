/*
 * Lists analytics targets, each paired with a fixed integer code.
 */
package com.calbeza.gen6.reporting

enum class AnalyticsDestination(val code: Int) { GOOGLE(1), ANALYTIC(2), BOTH(3) }
