/*
 * Parses a JSON string into json during construction, falling back to an empty object when the
 * text is malformed. It also copies every top-level entry whose key starts with "$" into a private
 * map.
 */
package googlepay

import org.json.JSONException
import org.json.JSONObject

class PayloadParser(private var payload: String = "") {
    private val prefix = "$"

    var json: JSONObject = JSONObject()
        private set

    private var extracted: MutableMap<String, Any> = mutableMapOf()

    init {
        extracted = HashMap<String, Any>(20)
        parseJson()
        // A JSONException while copying is swallowed, so constructing the parser never fails.
        try {
            extractPrefixedValues()
        } catch (e: JSONException) {}
    }

    private fun parseJson() {
        try {
            json = JSONObject(payload)
        } catch (e: JSONException) {
            json = JSONObject()
        }
    }

    @Throws(JSONException::class)
    private fun extractPrefixedValues() {
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            if (key.startsWith(prefix)) {
                extracted[key] = json.get(key)
            }
        }
    }
}
