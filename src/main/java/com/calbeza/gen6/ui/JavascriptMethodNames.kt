/*
 * Keeps a shared map of prefixed method keys to registered values.
 */
package com.calbeza.gen6.ui

class JavascriptMethodNames {

    companion object {

        private val methodNames = mutableMapOf<String, String>()

        fun lookup(method: NativeCallbackName): String {
            // Returns the callback name if any registered value equals it, else an empty string.
            methodNames.forEach { (_, v) ->
                if (v == method.callbackName) {
                    return method.callbackName
                }
            }
            return ""
        }

        fun register(method: String, value: String) {
            methodNames["Gen6UI.bet365JavascriptMethods.Names.$method"] = value
        }
    }
}
