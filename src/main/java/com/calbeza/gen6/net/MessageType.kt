/*
 * Protocol message codes for client actions, server pings, topic loads, deltas and
 * acknowledgements. The codes are not contiguous: 4 to 19 and 27 have no entry.
 */
package com.calbeza.gen6.net

import com.calbeza.gen6.util.MapLookup

enum class MessageType(val code: Byte) {
    CLIENT_CONNECT(0),
    CLIENT_POLL(1),
    CLIENT_SEND(2),
    CLIENT_CONNECT_FAST(3),
    INITIAL_TOPIC_LOAD(20),

    DELTA(21),

    CLIENT_SUBSCRIBE(22),
    CLIENT_UNSUBSCRIBE(23),
    CLIENT_SWAP_SUBSCRIPTIONS(26),

    SERVER_PING (24),

    CLIENT_PING(25),

    CLIENT_ABORT(28),

    CLIENT_CLOSE(29),

    ACK_ITL(30),

    ACL_DELTA(31),

    ACK_RESPONSE(32)
    ;

    /**
     * Maps each code byte to its entry. The codes are all distinct, so associateBy drops none.
     */
    companion object : MapLookup<Byte, MessageType>(MessageType.values().associateBy { it.code })

}
