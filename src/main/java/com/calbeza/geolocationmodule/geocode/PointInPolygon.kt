/*
 * Point-in-polygon tests used by OfflineGeocoder, one for a feature's own point list and one for a
 * single ring, both using the same even-odd ray casting.
 */
package com.calbeza.geolocationmodule.geocode

import app.geo.Feature
import app.geo.Ring

internal class PointInPolygon {
    companion object {

        // Ray casting: the result flips for every polygon edge crossed by a ray from the point.

        fun containsPointInCountry(country: Feature, lat: Float, lng: Float): Boolean {
            var i: Int
            var j: Int
            var result = false
            // j starts at the last point so the first edge joins the last point to the first,
            // closing the polygon.
            j = (country.pointsLength) - 1

            i = 0
            while (i < (country.pointsLength)) {
                val ci = country.points(i)
                val cj = country.points(j)

                if (ci != null && cj != null) {
                    // An edge counts when its ends lie on opposite sides of lat and the point's
                    // lng is less than the edge's lng at that latitude; e.g. edge (0,2)-(2,2) and
                    // point (1,1) give a crossing lng of 2, and 1 < 2 flips the result.
                    if ((ci.lat > lat) != (cj.lat > lat) &&
                        lng < (cj.lng - ci.lng) * (lat - ci.lat) / (cj.lat - ci.lat) + ci.lng) {
                        result = !result
                    }

                    j = i
                    i++
                }
            }
            return result
        }

        fun containsPointInPolyCollection(polyCollection: Ring, lat: Float, lng: Float): Boolean {
            var i: Int
            var j: Int
            var result = false
            // The same test, applied to one ring's points.
            j = (polyCollection.pointsLength) - 1

            i = 0
            while (i < (polyCollection.pointsLength)) {
                val ci = polyCollection.points(i)
                val cj = polyCollection.points(j)

                if (ci != null && cj != null) {
                    if ((ci.lat > lat) != (cj.lat > lat) &&
                        lng < (cj.lng - ci.lng) * (lat - ci.lat) / (cj.lat - ci.lat) + ci.lng) {
                        result = !result
                    }

                    j = i
                    i++
                }
            }
            return result
        }
    }
}
