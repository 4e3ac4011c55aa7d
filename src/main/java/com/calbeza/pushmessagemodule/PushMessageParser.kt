/*
 * Builds the getMessage command sent through the navigator and turns pushed byte payloads into
 * Message records. Creating a parser registers it with the navigator, so onMessageReceived gets
 * transport traffic from then on. sendCommand writes the command, session token, a fixed prefix
 * and the language id, with delimiters between them. onMessageReceived walks the payload byte by
 * byte. It opens a Message at each record delimiter, fills MessageField slots in order as fields
 * close, and hands each finished record to listener.
 */
package com.calbeza.pushmessagemodule

import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.net.DelimiterType
import com.calbeza.gen6.net.TransportMessage
import kotlin.jvm.internal.Ref

/**
 * Registers itself with the navigator on construction and splits pushed payloads into Message
 * records for the listener. It is one of the navigator's (gen6) MessageListeners; its own listener
 * is this package's MessageListener.
 */
class PushMessageParser : com.calbeza.gen6.data.MessageListener {

    companion object {
        /**
         * Copies field into the array at index, moves index past it, then writes one delimiter
         * byte, so the array needs field.size + 1 free bytes from index.
         */
        private fun ByteArray.appendField(index: Ref.IntRef, field: ByteArray, delimiter: DelimiterType) {
            System.arraycopy(field, 0, this, index.element, field.size)
            index.element = index.element + field.size
            this[index.element++] = delimiter.code.toByte()
        }
    }

    init {
        AppGlobals.navigator.addDelegate(this)
    }
    var listener: MessageListener? = null
    private var messageReceived: Boolean = false

    fun sendCommand() {
        // Without a session token nothing is sent.
        val fields = CookieStore2.instance.getSessionToken()?.let { it.toByteArray(Charsets.UTF_8) } ?: return
        val command = "getMessage"

        val prefixField = "SPTBK"

        val languageTag = AppGlobals.userSettings.languageId.toByteArray(Charsets.UTF_8)
        var fieldIndex = Ref.IntRef()

        // The length is three delimiter bytes plus each part's length; the command and prefix are
        // ASCII, so their character counts equal their byte counts. For example, a 4-byte token
        // and a 2-byte language id give 2 + 10 + 5 + 4 + 3 = 24 bytes.
        val arrayLength = languageTag.size + command.length + prefixField.length + fields.size + 3
        val message = ByteArray(arrayLength)

        message.appendField (fieldIndex, command.toByteArray(), DelimiterType.RECORD_DELIM)
        message.appendField (fieldIndex, fields, DelimiterType.FIELD_DELIM)
        message.appendField (fieldIndex, prefixField.toByteArray(), DelimiterType.FIELD_DELIM)
        // The language id comes last and has no trailing delimiter, which is why only three
        // delimiter bytes were counted.
        System.arraycopy (languageTag, 0, message, fieldIndex.element, languageTag.size)


        //message to server
        AppGlobals.navigator.sendMessage( "command", String(message, Charsets.UTF_8))
    }

    override fun onMessageReceived(message: TransportMessage) {
        messageReceived = true

        // Byte 0 is never examined, so a payload of zero or one byte carries nothing.
        if (message.message.size <= 1) return
        val payload = message.message
        var pushMessage: Message? = null
        // Holds the position of the last delimiter consumed; -1 means no record has opened yet, so
        // field delimiters before the first record delimiter are ignored.
        var recordStart = -1
        // Counts the fields already stored in the current record, which selects the next
        // MessageField slot.
        var pushMessageLength = 0
        var fieldComplete = false
        // For the payload x R 7 F A F 4, where R and F are the delimiters: byte 1 opens a record,
        // byte 3 closes "7" as id, byte 5 closes "A" as action, and the last byte closes "4" as
        // impactId and emits the record.
        for (i in 1 until payload.size) {
            var index = i
            val b = payload[i]
            // A record delimiter first hands over the previous record. A field still open in that
            // record is dropped, because fields are stored only when a field delimiter or the
            // payload end closes them.
            if (b == DelimiterType.RECORD_DELIM.code.toByte()) {
                if (pushMessage != null) {
                    listener?.onMessage(pushMessage)
                }
                recordStart = i
                pushMessage =
                    Message()
                pushMessageLength = 0
            } else if (b == DelimiterType.FIELD_DELIM.code.toByte() && recordStart != -1) {
                fieldComplete = true
            }
            // the last byte of the payload also closes the current field
            if (index + 1 >= payload.size && recordStart != index) {
                fieldComplete = true
                index++
            }
            if (fieldComplete) {
                if (pushMessage != null) {
                    var fieldEnum: MessageField? = null
                    // Picks the slot whose index equals the number of fields stored so far; once
                    // seven fields are stored, no slot matches.
                    for (field in MessageField.values()) {
                        if (pushMessageLength == field.index) {
                            fieldEnum = field
                            break
                        }
                    }
                    if (fieldEnum != null) {
                        // The slice runs from just past the previous delimiter up to, but not
                        // including, the closing one.
                        val field = payload.copyOfRange((recordStart + 1), index)
                        val value = String(field, Charsets.UTF_8)
                        when (fieldEnum) {
                            MessageField.id -> { pushMessage.messageId = value }
                            // Any text other than A, D or U makes valueOf throw.
                            MessageField.action -> { pushMessage.action = MessageAction.valueOf(value) }
                            MessageField.impactId -> { pushMessage.impactId = value }
                            MessageField.type -> { pushMessage.messageType = value }
                            MessageField.subject -> { pushMessage.subject = value }
                            MessageField.expiryTime -> { pushMessage.expiryTime = value }
                            MessageField.numTemplates -> { pushMessage.template = value }
                        }
                        pushMessageLength++
                        recordStart = index
                    }
                    else {
                        // The count stays unchanged here, so any later field in this record also
                        // ends up in this branch.
                        AppGlobals.logger.warn(
                            "Unknown Field index",
                            mapOf("FieldIndex: " to pushMessageLength.toString())
                        )
                    }
                    // Only the last-byte step can make index equal the size, so this emits the
                    // final record and stops.
                    if (index == payload.size) {
                        listener?.onMessage(pushMessage)
                        return
                    }
                }
                // Reset so the next byte starts a fresh field check.
                fieldComplete = false
            }
        }
    }

    /**
     * Sent and info notifications need no handling in this parser.
     */
    override fun onMessageSent(message: TransportMessage) {
    }

    override fun onInfoChanged(info: StemUpdateData) {
    }
}
