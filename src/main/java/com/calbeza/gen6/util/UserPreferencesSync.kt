/*
 * Uploads a preference change as a form-encoded POST to the update endpoint under
 * AppGlobals.baseUrl(), but only when userSettings.isPreferenceSyncEnabled is set. The body pairs
 * the setting key with a URL-encoded value.
 */
package com.calbeza.gen6.util

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import java.net.URLEncoder

class UserPreferencesSync {

    companion object UserPreferencesUploader {
        fun uploadList(forKey: SettingKey, values: List<String>) {
            if (AppGlobals.userSettings.isPreferenceSyncEnabled) {
                val request = HTTPLoader()
                val options = HTTPLoader.RequestOptions()
                options.contentType = HTTPLoader.ContentType.FORM_ENCODED
                options.method = HTTPLoader.HttpMethod.POST
                // A list of a and b is sent as key=a%2Cb.
                options.data = "${forKey.value}=${URLEncoder.encode(values.joinToString(","), "utf-8")}"

                request.performLoad(AppGlobals.baseUrl() + "/userpreferencesapi/update", options)
            }
        }

        fun uploadMap(forKey: SettingKey, values: Map<String, Int>) {
            if (AppGlobals.userSettings.isPreferenceSyncEnabled) {
                val request = HTTPLoader()
                val options = HTTPLoader.RequestOptions()

                // The JSON is assembled by hand: x to 1 and y to 2 give {"x":1,"y":2}, and an
                // empty map gives {}.
                var json = "{"
                values.forEach {
                    json += "\"${it.key}\":${it.value},"
                }
                json = json.removeSuffix(",")
                json = "$json}"
                // Encoding the JSON lets its braces, quotes and commas survive the form body.
                json = URLEncoder.encode(json, "utf-8")

                options.contentType = HTTPLoader.ContentType.FORM_ENCODED
                options.method = HTTPLoader.HttpMethod.POST
                options.data = "${forKey.value}=${json}"

                request.performLoad(AppGlobals.baseUrl() + "/userpreferencesapi/update", options)
            }
        }
    }
}
