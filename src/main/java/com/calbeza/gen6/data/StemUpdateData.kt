/*
 * Holds attribute values keyed by RuleFields, each kept as bytes, as a string, or both, and
 * serializes them. setString and setBytes mark the object dirty and drop the cached size.
 * getAttributes then adds any new keys of stringValues to an ordered list that never shrinks.
 * computeSize and toBytes fill missing bytes from strings and emit each key as a two-byte
 * big-endian code, then '=', the value bytes and ';', ending with one '|'.
 */
package com.calbeza.gen6.data

class StemUpdateData {

    companion object {
        fun noOpH() {}
        fun noOpJ() {}
        fun noOpF() {}
    }

    /**
     * Byte length of the serialized form; null means it must be recomputed.
     */
    private var cachedSize: Int? = null
    private val attributes = ArrayList<RuleFields>()
    var dirty = true

    fun getAttributes(): ArrayList<RuleFields> {

        if (!dirty) {
            return attributes
        }

        dirty = false

        // Only stringValues keys are scanned; setBytes stores a null string, so its key is found
        // too. New keys are appended in HashMap iteration order.
        for (attribute in stringValues.keys) {
            if (!attributes.contains(attribute)) {
                attributes.add(attribute)
            }
        }

        return attributes
    }

    val binaryValues = HashMap<RuleFields,ByteArray?>()
    val stringValues = HashMap<RuleFields,String?>()

    fun getBytes2(attribute: RuleFields): ByteArray? {
        return binaryValues[attribute]
    }

    /**
     * Falls back to decoding the stored bytes as UTF-8 and caches that string in stringValues for
     * later calls.
     */
    fun getString(attribute: RuleFields): String? {

        val string = stringValues[attribute]
        if (string != null) {
            return string
        }

        val byteArray = binaryValues[attribute]
        if (byteArray != null) {

            val parsedString = String(byteArray)
            stringValues[attribute] = parsedString

            return parsedString
        }

        return null
    }

    fun setString(attribute: RuleFields, value: String) {

        stringValues[attribute] = value
        // Both forms are stored so serialization can read binaryValues directly.
        binaryValues[attribute] = value.toByteArray()
        dirty = true
        cachedSize = null
    }

    fun setBytes(attribute: RuleFields, value: ByteArray?) {

        binaryValues[attribute] = value
        // The null entry clears any old string but keeps the key visible to getAttributes.
        stringValues[attribute] = null
        dirty = true
        cachedSize = null
    }

    fun getDefaultString(): String {
        return ""
    }

    /**
     * Each key costs 4 bytes plus its value, and the final '|' adds 1. Example: one key with value
     * "ab" gives 1 + 4 + 2 = 7.
     */
    fun computeSize(): Int {

        cachedSize?.let {
            return it
        }

        var size = 1 // '|'
        for (key in getAttributes()) {

            // Copies string-derived bytes back into binaryValues so writeTo finds them.
            val bytes = binaryValues[key] ?: stringValues[key]?.toByteArray()
            binaryValues[key] = bytes

            size += 1 + 2 + 1 // delim + 16 bit int + '='
            size += bytes?.let { it.size } ?: 0
        }

        cachedSize = size
        return size
    }

    /**
     * Reads binaryValues only and does no bounds check, so the buffer needs computeSize() free
     * bytes from index. Returns the index just past the '|'.
     */
    fun writeTo(buffer: ByteArray, index: Int = 0): Int {

        var insertIndex = index

        for (key in getAttributes()) {

            // Only the low 16 bits of key.value are written, high byte first.
            buffer[insertIndex] = ((key.value.toUInt() shr 8) and 0xFFu).toByte()
            buffer[insertIndex+1] = (key.value.toUInt() and 0xFFu).toByte()
            buffer[insertIndex+2] = 0x3D.toByte() // '='
            insertIndex += 3

            val bytes = binaryValues[key]
            if (bytes != null) {
                System.arraycopy(bytes, 0, buffer, insertIndex, bytes.size)
                insertIndex += bytes.size
            }

            buffer[insertIndex] = 0x3B.toByte() // ';'
            insertIndex++
        }

        buffer[insertIndex] = 0x7C.toByte() // '|'
        return insertIndex + 1
    }

    /**
     * Uses the same sizing as computeSize and the same layout as writeTo, in a buffer of exactly
     * the computed size; it refreshes cachedSize but never reads it.
     */
    fun toBytes(): ByteArray {

        var size = 1 // '|'
        for (key in getAttributes()) {

            val bytes = binaryValues[key] ?: stringValues[key]?.toByteArray()
            binaryValues[key] = bytes

            size += 1 + 2 + 1 // delim + 16 bit int + '='
            size += bytes?.let { it.size } ?: 0
        }
        cachedSize = size

        val buffer = ByteArray(size)
        var insertIndex = 0
        for (key in getAttributes()) {

            buffer[insertIndex] = ((key.value.toUInt() shr 8) and 0xFFu).toByte()
            buffer[insertIndex+1] = (key.value.toUInt() and 0xFFu).toByte()

            buffer[insertIndex+2] = 0x3D.toByte() // '='
            insertIndex += 3

            val bytes = binaryValues[key]
            if (bytes != null) {
                System.arraycopy(bytes, 0, buffer, insertIndex, bytes.size)
                insertIndex += bytes.size
            }

            buffer[insertIndex] = 0x3B.toByte() // ';'
            insertIndex++
        }

        buffer[insertIndex] = 0x7C.toByte() // '|'

        return buffer
    }
}
