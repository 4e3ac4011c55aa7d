/*
 * Parses and builds URL query strings, keeping keys and values in one flat list where each even
 * index holds a key and the next index holds its value. The constructor decodes a string such as
 * a=1&b=2, put adds or replaces a pair, and encode rebuilds the string.
 */
package com.calbeza.gen6.net

import com.calbeza.gen6.data.AppGlobals
import java.net.URLDecoder
import java.net.URLEncoder

class UrlParams(urlData: String? = null) {

    val params: ArrayList<String> by lazy { arrayListOf() }

    init {
        urlData?.let {
            if (it.isNotEmpty()) { parse(it) }
        }
    }

    private fun parse(urlData: String) {
        urlData.split("&").forEach {
            it.split("=").let {
                // A segment without exactly one = is logged and skipped. For a=1&b&c=2=3 only a is
                // kept, and the empty segment after a trailing & is also logged.
                if (it.size != 2) {
                    AppGlobals.logger.error("invalid key value pair")
                    return@forEach
                }
                put(URLDecoder.decode(it[0], "UTF-8"), URLDecoder.decode(it[1], "UTF-8"))
            }
        }
    }

    /**
     * Replaces the value of the first matching key, or else appends the pair, so keys added
     * through put stay unique.
     */
    fun put(key: String, value: String) {
        params.forEachIndexed { i, it ->
            if (i % 2 == 0 && it == key) { params[i + 1] = value; return }
        }
        params.add(key)
        params.add(value)
    }

    /**
     * For example, the pairs q to "a b" and x to "1" encode as q=a+b&x=1, because URLEncoder turns
     * spaces into +.
     */
    fun encode(): String {
        var str = ""
        params.forEachIndexed { i, it ->
            str += if (i % 2 == 0) "${URLEncoder.encode(it, "UTF-8")}=" else "${URLEncoder.encode(it, "UTF-8")}&"
        }
        return str.removeSuffix("&")
    }

    companion object {

        fun reset() {
        }
    }

}
