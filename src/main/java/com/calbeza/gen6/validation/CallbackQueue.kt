/*
 * Stores deferred no-argument functions and runs them in a single pass, logging any exception from
 * one function and continuing with the rest.
 */
package com.calbeza.gen6.validation

import com.calbeza.gen6.data.AppGlobals

class CallbackQueue() {

    private val callbacks = ArrayList<()->Unit>()

    fun enqueue(func: ()->Unit){
        callbacks.add(func)
    }

    val pendingCount: Int get() = callbacks.size

    fun runAll(){
        val size = callbacks.size
        // Copying and then clearing before running means functions enqueued during this loop wait
        // for the next runAll instead of extending this one.
        val functions = callbacks.toTypedArray()
        callbacks.clear()
        for (index in 0 until size) {
            try {
                functions[index]()
            } catch (e: Exception) {
                val error = e.message ?: ""
                val context = e.stackTrace

                AppGlobals.logger.error(
                    "error processing function queue",
                    mapOf("Error: " to error),
                    stackTrace = context
                )
            }

        }
    }
}
