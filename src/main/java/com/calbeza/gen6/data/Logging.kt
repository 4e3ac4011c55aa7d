package com.calbeza.gen6.data

class Logging {
    private val topics: MutableMap<String, Stem> = mutableMapOf()
    var isEnabled = true

    fun register(stem: Stem, optionalKey: Code? = null) {
        // When disabled, stems are neither recorded nor marked as traced.
        if (!isEnabled) {
            return
        }
        // Uses the topic id unless a key is given; a missing or empty topic skips registration.
        val topic = stem.data.getString(optionalKey ?: Code.topicId()) ?: ""
        if (topic.isNotEmpty()) {
            // A later stem with the same topic replaces the earlier one, which stays traced.
            topics[topic.toString()] = stem
            stem.setTraced(true)
        }
    }

    fun getStem(topic: String) = topics[topic]

    fun unregister(topic: String) {
        topics[topic]?.let {
            it.setTraced(false)
            val unregisteredTopic = topics.remove(topic)
        }
    }
}
