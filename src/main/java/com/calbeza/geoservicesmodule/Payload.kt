/*
 * Holds the location report as string and flag fields and encrypts it in native code.
 * GeoServiceClient fills the single shared Instance, sets itself as delegate and calls
 * encryptPayload. Complete then forwards an encrypted string to that delegate's submitPayload. The
 * public properties simply read and write the underscore-prefixed backing fields, so either name
 * changes the same value.
 */
package com.calbeza.geoservicesmodule

import android.content.Context
import androidx.annotation.Keep

@Keep
class Payload {

    @Keep
    private external fun encrypt(context: Context)

    internal fun encryptPayload(context: Context) {
        encrypt(context)
    }

    /**
     * Null until a client registers; until then Complete does nothing.
     */
    internal var delegate : PayloadListener? = null
    var _latitude : String? = null
    var _longitude : String? = null
    var _altitude : String? = null
    var _country : String? = null
    var _state : String? = null
    var _speed : String? = null
    var _uqid : String? = null
    var _locationSource: String? = null
    var _jailbreak : Boolean? = false
    var _simulator : Boolean? = false
    var _tnt : String = "0"
    var _platform : String? = null

    var latitude : String?
        get() = _latitude
        set(value) { _latitude = value }
    var longitude : String?
        get() = _longitude
        set(value) { _longitude = value }
    var altitude : String?
        get() = _altitude
        set(value) { _altitude = value }
    var country : String?
        get() = _country
        set(value) { _country = value }
    var state : String?
        get() = _state
        set(value) { _state = value }
    var speed : String?
        get() = _speed
        set(value) { _speed = value }
    var uqid : String?
        get() = _uqid
        set(value) { _uqid = value }
    var locationSource: String?
        get() = _locationSource
        set(value) { _locationSource = value }
    var jailbreak : Boolean?
        get() = _jailbreak
        set(value) { _jailbreak = value }
    var simulator : Boolean?
        get() = _simulator
        set(value) { _simulator = value }
    var tnt : String
        get() = _tnt
        set(value) { _tnt = value }
    var platform : String?
        get() = _platform
        set(value) { _platform = value }


    companion object {

        @Keep
        @JvmStatic
        val Instance: Payload = Payload()

        /**
         * Static and kept under its name so it can be called without an instance; it forwards the
         * string unchanged.
         */
        @Keep
        @JvmStatic
        public fun Complete(encrypted: String) {

            this.Instance.delegate?.submitPayload(encrypted)

        }
    }

}
