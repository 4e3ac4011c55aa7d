/*
 * Parses raw HTTP request bytes into a LoaderRequest holding the method, path, headers and content
 * type. parse reads the request line through LineReader, then reads header lines until readLine
 * returns null. Each header goes into the request's map, or is dropped if its key is restricted;
 * Content-Length is the one restricted key whose value is read. The caller gets back the reader's
 * remaining count and that Content-Length so it can find and size the body, which parse itself
 * never sets.
 */
package com.calbeza.gen6.net

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.hostWithScheme
import com.calbeza.gen6.reporting.DebugLog
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

class LoaderRequest(var url: String, val httpMethod: String) {
    val headers = mutableMapOf<String,String>()
    var body: ByteArray? = null
    var contentType: HTTPLoader.ContentType? = null

    companion object RequestParser {

        private fun parseHeader(headerLine: String): Pair<String, String> {
            // limit = 2 keeps later colons in the value, so "Host: a:80" yields ("Host", "a:80").
            val list = headerLine.split(":", limit = 2)
            if (list.size < 2) {
                println("headerLine $headerLine")
                throw HttpParseException("Failed To Parse Header Line")
            }
            return Pair(list[0].trim(),list[1].trim())
        }

        private fun parseRequestLine(line: String): Triple<String, String, String> {
            // Splitting on single spaces means doubled spaces or a missing version give a count
            // other than 3 and throw.
            val list = line.split(" ")
            if (list.size != 3) throw HttpParseException("Failed To Parse Request Line")
            return Triple(list[0],list[1],list[2])
        }

        // Returns the request, the reader's remaining count and the parsed Content-Length
        fun parse(data: ByteArray): Triple<LoaderRequest,Int,Int> {
            val reader = LineReader(data,data.size)
            // If the data holds no line at all, this cast throws instead of raising an
            // HttpParseException.
            val requestLine = reader.readLine() as String
            val (httpMethod,url,_) = parseRequestLine(requestLine)
            // Percent-encode the path when it does not form a valid URL
            val fixedUrl = try { URL("${AppGlobals.config.domain.hostWithScheme()}/$url") ; url} catch (e: MalformedURLException) { URLEncoder.encode(url,"UTF-8")}
            val requestWrapper = LoaderRequest(fixedUrl,httpMethod)
            var contentLength = 0
            while (true) {
                // A null line ends the header block.
                val ln = reader.readLine() ?: break
                try {
                    val (key,value) = parseHeader(ln)
                    // This is a case-insensitive substring match on the key.
                    if (key.indexOf("Content-type", ignoreCase = true) > -1) {
                        // When fromValue yields null, the request is marked TEXT_PLAIN.
                        val contentType = HTTPLoader.ContentType.fromValue(value.trim()) ?: HTTPLoader.ContentType.TEXT_PLAIN
                        requestWrapper.contentType = contentType
                    }
                    // Restricted headers are never copied into headers; among them only an
                    // exact-case "Content-Length" is read, and a non-numeric value becomes 0.
                    if (RestrictedHeaders.restrictedHeaders.indexOf(key) > -1) {
                        if (key == "Content-Length") {
                            contentLength = value.trimStart().toIntOrNull() ?: 0
                        }
                    } else {
                        requestWrapper.headers[key] = value
                    }
                } catch (e: IOException) {
                    DebugLog.trace("header parse error")
                    continue
                }
            }
            return Triple(requestWrapper,reader.remaining,contentLength)
        }
    }
}
