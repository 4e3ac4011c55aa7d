/*
 * Thrown when a request or header line lacks its expected parts.
 */
package com.calbeza.gen6.net

class HttpParseException : Exception {
    constructor(message: String) : super(message)
}
