/*
 * Lists geolocation check, timing and fallback events, each paired with a short, distinct code
 * string.
 */
package com.calbeza.gen6.util

enum class GeolocationEvent(val code: String) {
	XPointStatsAndroid("xps"),
	XPointChecktimeMili("xpct"),
	XPointCheckID("xpid"),
	LogBalanceFallback("bfa"),
	StateGeolocation("stga"),
	FailedGPS("fgps"),
	RadarCheckMeasurement("rada"),
	RadarCheckTimeMili("radt"),
	RadarCheckID("rdid")
}
