/*
 * Implements a Transport over a raw TCP socket that uses length-prefixed binary frames. connect
 * opens the socket on an IO coroutine, writes a handshake, arms a main-looper timeout and then
 * blocks in readLoop. readLoop calls readHandshake until a reply sets ready and the prefix width
 * messageSizeBytes. After that, each read goes to processData, which gathers bytes in buffer,
 * splits out frames, inflates compressed bodies and hands TransportMessage objects to the
 * delegate. Outgoing subscribe, unsubscribe, publish and close frames pass through sendBytes,
 * which drops them until the handshake has set a valid width. The socket, ready, buffer, handler
 * and delegate fields are read and written from IO coroutines and from the main looper.
 */
package com.calbeza.gen6.net

import android.os.Handler
import android.os.Looper
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.render.PreRequisite
import app.render.RenderGate
import app.profiling.BitMixer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.Socket
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class TcpSocketTransport : Transport {
    // Connection details
    private var socket: Socket? = null
    override var connection: ConnectionDetails? = null
    /**
     * Set from the accepted handshake reply and exposed through id; it stays empty until the first
     * connection and is not cleared on close.
     */
    private var connectionId: String = ""
    private var delegate: ConnectionListener? = null
    /**
     * Width in bytes of the big-endian length prefix on every frame in both directions. It is 0
     * until the handshake sets it, and only 1, 2 or 4 are accepted.
     */
    private var messageSizeBytes: Int = 0
    /**
     * Switches readLoop from handshake mode to frame mode; closeSocket resets it to false.
     */
    private var ready: Boolean = false
    /**
     * Main-looper handler that holds the pending timeout; readHandshake and disconnect cancel it.
     */
    private var handler: Handler? = null
    /**
     * Holds bytes across reads until a whole frame is present; readHandshake may seed it with
     * bytes that arrived right after the handshake.
     */
    private var buffer: ByteArray = ByteArray(0)
    private val timeoutMs = 10_000L //10 seconds
    /**
     * 1 MiB, the size of each read array in readLoop and readHandshake.
     */
    private val maxBufferSize = 1 * 1024 * 1024

    /**
     * Thread to read the socket input stream and delegate to corresponding listeners
     */
    private fun readLoop() {
        // A local reference keeps the loop on one socket even if closeSocket clears the field from
        // another thread.
        val thisSocket = socket ?: return
        val array = ByteArray(maxBufferSize)
        buffer = ByteArray(0)
        while (thisSocket.isConnected && !thisSocket.isClosed) {
            try {
                if (ready) {
                    // At end of stream read returns -1, so copyOfRange(0, -1) throws and the catch
                    // below ends the loop as it would for any error.
                    val bytesRead = thisSocket.inputStream.read(array, 0, array.size)
                    if(bytesRead == 0) {
                        AppGlobals.logger.info("No bytes read")
                        continue
                    }
                    val data = array.copyOfRange(0, bytesRead)
                    processData(data)
                } else {
                    readHandshake(thisSocket)
                }
            } catch (e: Exception) {
                if (!thisSocket.isClosed) {
                    closeSocket(thisSocket)
                }
                break
            }
        }
    }

    /**
     * Close the socket
     *
     * @param thisSocket The reference to close in-case the global socket gets modified on another thread
     */
    private fun closeSocket(thisSocket: Socket) {
        // Cleared first so isConnected reports false at once and any further loop pass goes back
        // to handshake mode.
        ready = false
        // onError fires on every call, before the closed check, including calls made through
        // disconnect and fail.
        delegate?.onError()
        if (thisSocket.isClosed) {
            return
        }
        // With the field cleared, later sendBytes calls find no socket, so the close frame below
        // passes thisSocket explicitly.
        socket = null
        // Tell the server the client is closing before closing the socket
        CoroutineScope(Dispatchers.IO).launch {
            sendBytes(
                byteArrayOf(MessageType.CLIENT_CLOSE.code, EncodingType.NONE_ENCODING.code),
                thisSocket
            )
            runCatching { thisSocket.close() }.onFailure {
                AppGlobals.logger.info(
                    "Error closing socket",
                    BitMixer.label("Error: ", it.message.orEmpty())
                )
            }
        }
    }

    /**
     * Report a connection failure, disconnect and notify the delegate
     *
     * @param reason The descriptor why connection failed
     */
    private fun fail(reason: String) {
        AppGlobals.logger.info("Connection Failed", BitMixer.label("reason: ", reason))
        // The delegate first gets onError from closeSocket, if a socket exists, then onFailed;
        // after that it is cleared, so no callbacks arrive until setDelegate is called again.
        disconnect()
        delegate?.onFailed()
        delegate = null
    }

    /**
     * Called when no handshake arrived within the timeout of a connect request
     */
    private fun timeout() {
        // Runs on the main looper; the suffix reads "handshake" only if ready was already true
        // when the timer fired.
        fail("timeout after $timeoutMs ms ${if (ready) "handshake" else ""}")
    }

    /**
     * Decompress a byte array using zlib
     *
     * @data The byte-array to decompress
     * @return The inflated / decompressed data
     */
    private fun inflate(data: ByteArray): ByteArray {
        // This is only the chunk size, reused on each pass. Output grows in the stream, so 100
        // input bytes give a 2000-byte chunk that may be filled several times.
        val bufferSize = data.size * 20
        val result = ByteArray(bufferSize)
        // A default Inflater expects zlib-wrapped data, not raw deflate.
        val inflater = Inflater()
        inflater.setInput(data)
        try {
            return ByteArrayOutputStream().use {
                while (!inflater.finished()) {
                    val count = inflater.inflate(result)
                    // Zero output while the inflater wants more input or a dictionary means
                    // truncated data; throwing stops the loop from spinning forever.
                    if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        throw DataFormatException("incomplete compressed data")
                    }
                    it.write(result, 0, count)
                }
                it.toByteArray()
            }
        } finally {
            // Frees the inflater's native memory even when inflation throws.
            inflater.end()
        }
    }

    /**
     * Build the initial connection handshake request
     */
    private fun buildHandshake(): ByteArray {
        // The layout is '#', three fixed bytes, the default topic followed by a comma when
        // connection is set, then "S_" and the session token when one exists, and a terminating 0.
        // For topic "news" and token "abc" that gives '#',1,23,7,"news,","S_abc",0.
        val outputStream = ByteArrayOutputStream()
        with(outputStream) {
            val cookies = (CookieStore2.instance.getSessionToken() ?: "").toByteArray()
            val envLocationData = connection?.let { "${it.defaultTopic},".toByteArray() } ?: ByteArray(0)
            write('#'.code)
            write(1)
            write(23)
            write('\u0007'.code)
            write(envLocationData)
            if (cookies.isNotEmpty()) {
                write('S'.code)
                write('_'.code)
                write(cookies)
            }
            write('\u0000'.code)
        }
        return outputStream.toByteArray()
    }


    /**
     * Function to read the initial connection from the server
     * and validate for errors
     *
     * @thisSocket The socket stream to read in-case the global socket gets modified on another thread
     */
    private fun readHandshake(thisSocket: Socket) {
        // Any reply cancels the timeout, even one that is rejected below.
        handler?.removeCallbacksAndMessages(null)
        val array = ByteArray(maxBufferSize)
        var thisBufferSize = 0
        with(thisSocket.inputStream) {
            // The whole handshake reply must come in this single read.
            thisBufferSize = read(array, 0, array.size)
        }
        if (array[0].toInt().toChar() != '#') {
            val lastByte = byteArrayOf(array[0])
            fail("invalid protocol error, protocol ${String(lastByte)}")
            return
        } else {
            // Byte 3 carries the length-prefix width for all later frames.
            messageSizeBytes = array[3].toInt()
            if (messageSizeBytes != 1 && messageSizeBytes != 2 && messageSizeBytes != 4) {
                fail("message size $messageSizeBytes invalid, should be 1, 2 or 4")
                return
            }
        }
        // Equals the prefix width and is used as the offset where the connection-id scan begins.
        val responseCode = messageSizeBytes
        when {
            array[2].toInt().toChar() == 'd' -> {
                // The id runs up to the first zero byte at or after the offset; with no zero byte,
                // index is 0 and the id is empty. For '#',x,'d',4,'a','b',0 with 10 bytes read,
                // index is 6, the id is "ab", and bytes 7 to 9 are kept.
                val index = (responseCode until maxBufferSize).firstOrNull { array[it] == 0.toByte() } ?: 0
                val idBytes = if (index > responseCode) array.copyOfRange(responseCode, index)
                else byteArrayOf()
                val startOfData = index + 1
                connectionId = String(idBytes)
                ready = true
                // Need to copy any extra bytes but not sure how many we get
                if ((thisBufferSize - startOfData) > 0) {
                    val buff = array.copyOfRange(startOfData, thisBufferSize)
                    // Leftover bytes wait in buffer until the next read passes through
                    // processData.
                    buffer += buff
                }
                // The render gate is completed only for hosts whose name contains "prem".
                if(connection?.host?.contains("prem") == true) {
                    RenderGate.complete(PreRequisite.PUBLISHER_CONNECTION)
                }
                AppGlobals.logger.info(
                    "connected",
                    BitMixer.label("ConnectionID: ", connectionId)
                )
                delegate?.onConnected()
                return
            }
            array[2].toInt().toChar() == 'o' -> fail("connection rejected 111")
            else -> {
                fail(
                    BitMixer.codeMessage(array[2], "socket connection rejected - invalid response code ")
                )
            }
        }
    }

    /**
     * Process a block of incoming data.
     * Seperate the stanzas into their individual pieces, decompressing where necessary
     *
     * @data The byte-array to split into separate messages
     */
    private fun processData(data: ByteArray) {
        buffer += data
        var position = 0
        while (buffer.size > messageSizeBytes && buffer.size >= 4) {
            // Decodes the prefix big-endian; with width 2, bytes 0x01 0x2C give 300. The length
            // counts the prefix itself, matching sendBytes.
            val messageLen =
                (0 until messageSizeBytes).fold(0) { acc, i -> (acc shl 8) or (buffer[i].toInt() and 0xFF) }
            position += messageSizeBytes
            // Haven't yet read enough bytes to process the message, wait for more data.
            // Do not process if not enough bytes
            if (buffer.size < messageLen) {
                break
            }
            // A frame must be long enough for its prefix plus the type and encoding bytes.
            if (messageLen < position + 2) {
                throw IOException("invalid message length $messageLen")
            }
            val messageType = buffer[position++]
            val messageEncoding = buffer[position++]
            // An Abort message has no userHeaders
            val userHeaderStr = when (messageType) {
                MessageType.CLIENT_ABORT.code -> ""
                else -> {
                    // The header runs up to the first 0x01 byte, and position moves past it. If
                    // that byte sits right at position or is absent, the header is empty and
                    // position does not move.
                    val index = (position until buffer.size).firstOrNull { buffer[it] == 1.toByte() } ?: 0
                    if (index > position) buffer.copyOfRange(position, index).also {
                        position = index + 1
                    }.decodeToString()
                    else ""
                }
            }.split(DelimiterType.FIELD_DELIM.code.toInt().toChar())

            when (messageType) {
                MessageType.INITIAL_TOPIC_LOAD.code,
                MessageType.DELTA.code,
                -> {
                    val topic = userHeaderStr.firstOrNull()
                    if (topic == null) {
                        val userHeaders = userHeaderStr.toString()
                        AppGlobals.logger.warn(
                            "Unable to resolve topic",
                            BitMixer.label("userHeaders: ", userHeaders)
                        )
                        return
                    }
                    // With width 2, messageLen 20 and header "news" plus its delimiter, position
                    // is 2+2+5 = 9, leaving an 11-byte body.
                    val messageBodyLength = messageLen - position
                    if (messageBodyLength < 0) {
                        throw IOException("invalid message length $messageLen")
                    }
                    // Zero-length contents: route an empty message
                    if(messageBodyLength == 0) {
                        MessageType.fromValue(messageType)?.let { delegate?.onMessage(TransportMessage(it, topic, byteArrayOf()))
                        }
                        // Drops the consumed frame and restarts parsing at the new buffer start.
                        buffer = buffer.copyOfRange(position, buffer.size)
                        position = 0
                        continue
                    }
                    // Inflate / unzip the message if it is compressed
                    val messageBody = buffer.copyOfRange(position, position + messageBodyLength)
                    position += messageBodyLength
                    val dataDecompressed: ByteArray =
                        when (messageEncoding.toInt()) {
                            EncodingType.COMPRESSED_ENCODING.code.toInt() -> {
                                // A DataFormatException here propagates to readLoop and closes the
                                // connection.
                                inflate(messageBody)
                            }

                            EncodingType.NONE_ENCODING.code.toInt() -> {
                                messageBody
                            }

                            else -> {
                                val encoding = messageEncoding.toString()
                                AppGlobals.logger.warn(
                                    "unknown message encoding type",
                                    BitMixer.label("messageEncoding: ", encoding)
                                )
                                return
                            }
                        }
                    // Route the new message to its corresponding listerners
                    val message = MessageType.fromValue(messageType)
                    if (message != null) {
                        val test = TransportMessage(message, topic, dataDecompressed)
                        delegate?.onMessage(test)
                    } else {
                        AppGlobals.logger.warn(
                            "Dropped data for topic",
                            BitMixer.label("topic: ", topic)
                        )
                    }
                }

                else -> {
                    AppGlobals.logger.warn(
                        "unknown message type",
                        BitMixer.label("messageType: ", messageType.toString())
                    )
                }
            }
            // Keeps any unconsumed bytes for the next pass; if everything was consumed, the buffer
            // is emptied and parsing stops.
            if (position != buffer.size) {
                buffer = buffer.copyOfRange(position, buffer.size)
                position = 0
            } else {
                buffer = byteArrayOf()
                break
            }
        }
    }



    /**
     * Send bytes to the underlying connection, prepending the message size before sending
     * @param message Bytes to send to stream
     * @param socketInput Optional socket to use instead of global socket. Used when closing, after the
     * global socket has been cleared
     */
    private fun sendBytes(message: ByteArray, socketInput: Socket? = null) {
        // Until a handshake has set a valid width, every outgoing frame is logged and dropped.
        if (messageSizeBytes != 1 && messageSizeBytes != 2 && messageSizeBytes != 4) {
            AppGlobals.logger.warn(
                "Received invalid message size",
                BitMixer.label("messageSize: ", messageSizeBytes.toString())
            )
            return
        }
        // The sent length includes the prefix; a 10-byte message with width 2 gives 12, written as
        // 0x00 0x0C.
        val messageSize = message.size + messageSizeBytes
        val output = ByteArray(messageSize)
        //add message size bytes
        for (i in 0 until messageSizeBytes) {
            output[i] = (messageSize shr (8 * ((messageSizeBytes - 1) - i))).toByte()
        }
        System.arraycopy(message, 0, output, messageSizeBytes, message.size)
        runCatching {
            // runCatching is inline, so this return leaves sendBytes silently when there is
            // neither a passed nor a current socket.
            val outStream = (socketInput ?: socket)?.getOutputStream() ?: return
            outStream.write(output)
            outStream.flush()
        }.onFailure {
            AppGlobals.logger.info(
                "Failure when sending bytes to server",
                BitMixer.label("Error: ", it.message.toString())
            )
        }
    }

    // Transport overrides

    override fun connect() {
        // Without connection details, fail runs immediately and notifies the delegate.
        val connection = connection ?: return fail("no connection details set")
        // A new scope on each call; this coroutine stays busy for the life of the connection
        // because readLoop blocks it.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            AppGlobals.logger.info(
                "connecting to - ",
                mapOf("host: " to connection.host, "port: " to connection.port.toString())
            )
            try {
                // The Socket constructor connects before returning, so this blocks the IO thread.
                socket = Socket(connection.host, connection.port)
            } catch (e: IOException) {
                fail("exception during socket connection -> ${e.message}")
                NetworkDiagnostics().reportConnectionFailure(connection.host)
                return@launch
            }

            val handshake = buildHandshake()

            try {
                // If no socket or stream is present, a log line is written and the code goes on to
                // the timer and readLoop.
                socket?.getOutputStream()?.write(handshake) ?: AppGlobals.logger.info(
                    "outputstream not available to write handshake"
                )
            } catch (e: IOException) {
                fail("exception writing handshake -> ${e.message}")
                return@launch
            }
            // The timer starts only after the handshake is written and fires timeout on the main
            // thread unless readHandshake or disconnect cancels it first.
            handler = Handler(Looper.getMainLooper()).apply {
                this.postDelayed({ timeout() }, timeoutMs)
            }
            // Blocks until the socket closes or a read or parse error occurs.
            readLoop()
        }
    }

    override fun disconnect() {
        // Cancels the pending timeout; the socket is closed only while the field still holds one.
        handler?.removeCallbacksAndMessages(null)
        socket?.let { closeSocket(it) }
    }

    override fun subscribe(topic: String) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val topicBytes = topic.toByteArray()
            if (topicBytes.isEmpty()) {
                AppGlobals.logger.warn(
                    "Unable to convert topic to bytes for subscribe request",
                    BitMixer.label("topic: ", topic)
                )
                return@launch
            }
            // Frame layout is type, encoding, topic bytes and a trailing RECORD_DELIM; topic "abc"
            // gives 6 bytes before sendBytes adds the prefix. It is sent whether or not ready is
            // true.
            val frame = ByteArray(3 + topicBytes.size)
            frame[0] = MessageType.CLIENT_SUBSCRIBE.code
            frame[1] = EncodingType.NONE_ENCODING.code
            System.arraycopy(topicBytes, 0, frame, 2, topicBytes.size)
            frame[frame.size - 1] = DelimiterType.RECORD_DELIM.code
            sendBytes(frame)
        }
    }

    override fun unsubscribe(topic: String) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val topicBytes = topic.toByteArray()
            if (topicBytes.isEmpty()) {
                AppGlobals.logger.warn(
                    "Unable to convert topic to bytes for unsubscribe request",
                    BitMixer.label("topic: ", topic)
                )
                return@launch
            }
            // Same layout as subscribe, with the unsubscribe type.
            val frame = ByteArray(3 + topicBytes.size)
            frame[0] = MessageType.CLIENT_UNSUBSCRIBE.code
            frame[1] = EncodingType.NONE_ENCODING.code
            System.arraycopy(topicBytes, 0, frame, 2, topicBytes.size)
            frame[frame.size - 1] = DelimiterType.RECORD_DELIM.code
            sendBytes(frame)
        }
    }

    override fun publish(topic: String, message: String) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val topicBytes = topic.toByteArray()
            if (topicBytes.isEmpty()) {
                AppGlobals.logger.warn(
                    "Unable to convert topic to bytes for send request",
                    BitMixer.label("topic: ", topic)
                )
                return@launch
            }
            val messageBytes = message.toByteArray()
            if (messageBytes.isEmpty()) {
                AppGlobals.logger.warn(
                    "Unable to convert message to bytes for send request",
                    BitMixer.label("message: ", message)
                )
                return@launch
            }
            // Frame layout is DELTA type, encoding, topic bytes, RECORD_DELIM, then the message
            // with no trailing delimiter; topic "t" and message "hi" give 6 bytes.
            val frame = ByteArray(3 + topicBytes.size + messageBytes.size)
            frame[0] = MessageType.DELTA.code
            frame[1] = EncodingType.NONE_ENCODING.code
            System.arraycopy(topicBytes, 0, frame, 2, topicBytes.size)
            frame[2 + topicBytes.size] = DelimiterType.RECORD_DELIM.code
            System.arraycopy(messageBytes, 0, frame, 3 + topicBytes.size, messageBytes.size)
            sendBytes(frame)
        }
    }

    /**
     * Reflects handshake completion, not whether the socket is open.
     */
    override fun isConnected() = ready

    override fun setDelegate(delegate: ConnectionListener) {
        this.delegate = delegate
    }

    override val id get() = connectionId
}
