package com.calbeza.gen6.util

/**
 * Mechanism to monitor and respond to generic string values held by key.
 * It accepts either a simple key/value pair (where value may include its own '='), or
 * a single '{key}={value}' string.
 */
class SessionPreferences private constructor(){
    companion object {
        /**
         * Process-wide static state; clear2 empties both the observers and the stored values.
         */
        private val observers: MutableMap<String, ArrayList<SessionPreferencesObserver>> = mutableMapOf()
        private val values: MutableMap<String, String> = mutableMapOf()

        fun clear2(){
            observers.clear()
            values.clear()
        }

        private fun notifyObservers(key: String){
            // Each observer gets the raw stored value, or an empty string if none is set, run
            // through its own transform.
            observers[key]?.iterator()?.forEach{
                var value = values[key] ?: ""
                it.transform?.let{ t->
                    value = t(value)
                }
                it.observer(key, value)
            }
        }

        /**
         * Accepts a string in the form {key}={value}, or {key}, {value}. In the first case the
         * value is split at the first '=' encountered (so the value itself may contain '=').
         * The value will be passed to attached observers.
         */
        fun putValue(key: String, value: String? = null){
            var k: String = key
            var v: String
            if (value == null){
                // With no '=' present, indexOf returns -1 and substring(0, -1) throws.
                val eq = key.indexOf("=")
                k = key.substring(0, eq)
                // Split at the first '=' only; "a=b=c" stores "b=c" under "a".
                v = key.substring(eq + 1)
            } else {
                v = value
            }
            values[k] = v
            // Observers are notified on every put, even when the value is unchanged.
            notifyObservers(k)
        }

        /**
         * When a new observer is added it is called immediately if the key already has a value,
         * allowing for initial capture.
         * Also accepts an optional transform function to access parts of the raw (returned value)
         * string, allowing the observer method to have simple logic to determine true/false, or
         * some other specific output.
         */
        fun addObserver(key: String, observer: (key: String, value: String) -> Unit, transform: ((String) -> String)? = null){
            val l = observers[key] ?: arrayListOf()
            l.add(SessionPreferencesObserver(observer, transform))
            observers[key] = l
            // Replays the current value straight away, so late observers still see earlier puts.
            values[key]?.let{ v ->
                observer(key, transform?.let {
                    t -> t(v)
                } ?: v)
            }
        }
    }
}
