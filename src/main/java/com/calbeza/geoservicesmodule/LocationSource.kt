/*
 * Labels how a fix was obtained; label() returns text identical to each constant's name.
 */
package com.calbeza.geoservicesmodule

enum class LocationSource(private val value: String) {
    CellTower("CellTower"),
    WiFi("WiFi"),
    GPS("GPS");
    fun label() = this.value
}
