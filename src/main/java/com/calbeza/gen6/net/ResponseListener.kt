/*
 * Receives response bytes. onError does nothing by default, so implementers need not override it.
 */
package com.calbeza.gen6.net

interface ResponseListener {
    fun onData(data: ByteArray)
    fun onError(error: String) {}
}
