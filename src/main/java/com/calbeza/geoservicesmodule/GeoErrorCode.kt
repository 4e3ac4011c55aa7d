/*
 * Numbered failure kinds that reach the delegate as plain integers through each constant's code,
 * running from 1 to 11.
 */
package com.calbeza.geoservicesmodule

enum class GeoErrorCode(val code: Int) {
    Geostore(1),
    LocationError(2),
    Permissions(3),
    GeocoderNotPresent(4),
    GeocoderException(5),
    GeocoderNoAddressFound(6),
    GeocoderError(7),
    ProviderDisabled(8),
    GeostoreNetworkIssue(9),
    LocationNotAvaliableError(10),
    LocationOutdatedError(11);
}
