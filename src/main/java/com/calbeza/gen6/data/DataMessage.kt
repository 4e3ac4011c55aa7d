package com.calbeza.gen6.data

/**
 * One change decoded from a topic message: its topic (for an insert "<parent>/<id>"), its kind,
 * the record's attributes, the stem tree a snapshot built, the record code and the bundle of the
 * context record that came before it.
 */
class DataMessage(val topic: String) {
    /**
     * Null until decoding sets them; stem is set for a snapshot.
     */
    var type: ChangeType? = null
    var data: StemUpdateData? = null
    var stem: Stem? = null
    var code: RuleFields? = null
    var updateData: StemUpdateData? = null
}
