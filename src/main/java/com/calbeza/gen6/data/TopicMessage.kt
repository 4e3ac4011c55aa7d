/*
 * Pairs a topic with a message; toString labels it "SendQueue".
 */
package com.calbeza.gen6.data

data class TopicMessage(val topic: String, val message: String)
{
    override fun toString(): String
    {
        return "SendQueue(topic=$topic, message=$message)"
    }
}
