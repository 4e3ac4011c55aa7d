/*
 * Runs a blocking TCP accept loop and gives each accepted connection to an HttpRequestHandler on a
 * worker pool. start queues runLoop on a single listener thread, and runLoop keeps opening a
 * ServerSocket on the port while running stays true. listenOn accepts connections until the flag
 * clears or the socket closes. shutdown clears the flag and closes the socket from a worker
 * thread, which makes the blocked accept throw so both loops end. Each request reaches the caller
 * through the handler property.
 */
package com.calbeza.gen6.net

import concurrent.TaskExecutor
import concurrent.ThreadPoolTaskExecutor
import com.calbeza.gen6.reporting.DebugLog
import java.io.IOException
import java.net.ServerSocket
import java.net.SocketException
import java.util.concurrent.Executors

class HttpServer {
    private var running: Boolean = true
    private var serverSocket: ServerSocket? = null
    var handler: ((LoaderRequest, BodyWriter) -> Unit)? = null

    companion object {
        /**
         * Both pools live in the companion, so all HttpServer instances share them. At most 20
         * requests are handled at once across every server, and further tasks wait in the pool's
         * queue.
         */
        private var workerExecutor: TaskExecutor = ThreadPoolTaskExecutor(Executors.newFixedThreadPool(20))
        /**
         * There is only one listener thread, so a second server's loop waits until the first loop
         * returns.
         */
        private val listenerExecutor: TaskExecutor = ThreadPoolTaskExecutor(Executors.newFixedThreadPool(1))

        // Function to close the server socket
        private fun closeServerSocket(server: HttpServer) {
            try {
                server.serverSocket?.close()
                server.serverSocket = null
            } catch (e: SocketException) {
                DebugLog.trace("HTTP shutdown error - ${e.message} --> ${e.cause}")
            }
        }

        private fun handleConnection(handler: HttpRequestHandler) {
            handler.handle()
        }

        // Function to run the server loop
        private fun runLoop(server: HttpServer, port: Int) {
            while (server.running) {
                server.listenOn(port)
            }
        }
    }

    fun start(port: Int) {
        running = true
        listenerExecutor.executor.execute { runLoop(this, port) }
    }

    fun shutdown() {
        running = false
        workerExecutor.executor.execute { closeServerSocket(this) }
    }

    // Private function to handle listening for socket connections
    private fun listenOn(port: Int) {
        // The second argument is the backlog: up to 50 connections can wait to be accepted.
        val serverSocket = ServerSocket(port, 50)
        this.serverSocket = serverSocket

        DebugLog.trace("Server listening on port $port")

        while (running && !serverSocket.isClosed) {
            try {
                val socket = serverSocket.accept()
                if (!socket.isClosed) {
                    socket.keepAlive = true
                    val requestHandler = HttpRequestHandler(this, socket)
                    workerExecutor.executor.execute { handleConnection(requestHandler) }
                } else {
                    // Stop listening once an accepted socket is already closed
                    break
                }
            } catch (e: IOException) {
                // After an accept error the loop tries again, unless running was cleared or the
                // socket was closed. Closing the socket is how shutdown ends this loop.
                DebugLog.trace("HTTP Listen And Server Error - ${e.message} --> ${e.cause}")

            }
        }
    }
}
