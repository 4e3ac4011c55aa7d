/*
 * Exception for request failures; HttpRequestHandler.handle closes the socket on it without
 * logging.
 */
package com.calbeza.gen6.net

class HttpException(message: String) : Exception(message)
