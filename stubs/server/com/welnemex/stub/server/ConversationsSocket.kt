/*
 * Stand-in for the conversations server's socket: a small WebSocket server (RFC 6455, text frames)
 * on a 127.0.0.1 port, since the JDK's HTTP server cannot upgrade a connection. In front of the
 * stand-in's HTTP server ([StubServer.start]) it takes the server's port: a request that asks for a
 * WebSocket stays here, any other is handed to the HTTP server, so the app finds both at its one
 * base URL. A signed-in
 * user's messages and nouns are stored in the conversation's history (a first message starts the
 * conversation), its latest read marker and typing notice beside it, and each is echoed back, which
 * is how the app learns they were delivered. [push] sends an event to a user's open sockets, as an
 * agent's reply would arrive.
 */
package com.welnemex.stub.server

import java.io.DataInputStream
import java.io.OutputStream
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ConversationsSocket private constructor(private val store: StubStore, port: Int) : AutoCloseable {
    private val server = listen(port)
    private val sessions = CopyOnWriteArrayList<Session>()

    val port: Int get() = server.localPort

    /** The HTTP server that answers every request not asking for the socket, once one is set. */
    @Volatile
    var httpPort: Int? = null

    private inner class Session(val socket: Socket, val welnemexId: String) {
        private val output: OutputStream = socket.getOutputStream()

        @Synchronized
        fun send(opcode: Int, payload: ByteArray) {
            output.write(0x80 or opcode)
            when {
                payload.size < 126 -> output.write(payload.size)
                payload.size < 65536 -> {
                    output.write(126)
                    output.write(payload.size shr 8)
                    output.write(payload.size and 0xff)
                }
                else -> {
                    output.write(127)
                    for (shift in 56 downTo 0 step 8) output.write(((payload.size.toLong() shr shift) and 0xff).toInt())
                }
            }
            output.write(payload)
            output.flush()
        }

        fun sendText(text: String) = send(OPCODE_TEXT, text.toByteArray())
    }

    init {
        thread(isDaemon = true, name = "conversations-socket") {
            while (!server.isClosed) {
                val socket = try {
                    server.accept()
                } catch (e: Exception) {
                    break
                }
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    /** Sends {"event": event} to every open socket of the user. */
    fun push(welnemexId: String, event: JsonObject) {
        val text = buildJsonObject { put("event", event) }.toString()
        sessions.filter { it.welnemexId == welnemexId }.forEach { it.sendText(text) }
    }

    override fun close() {
        server.close()
        sessions.forEach { it.socket.close() }
    }

    private fun serve(socket: Socket) {
        socket.use { serveOpen(it) }
    }

    private fun serveOpen(socket: Socket) {
        val input = DataInputStream(socket.getInputStream())
        val head = readHead(input)
        val headers = headers(head)
        if (httpPort != null && headers["upgrade"]?.lowercase() != "websocket") return forward(socket, head, input)
        val user = store.auth.userForToken(headers["authorization"])
        val key = headers["sec-websocket-key"]
        if (user == null || key == null) {
            socket.getOutputStream().write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + HANDSHAKE_GUID).toByteArray()),
        )
        socket.getOutputStream().write(
            ("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray(),
        )
        val session = Session(socket, user.welnemexId)
        sessions += session
        try {
            while (true) {
                val (opcode, payload) = readFrame(input) ?: break
                when (opcode) {
                    OPCODE_TEXT -> receive(session, String(payload))
                    OPCODE_PING -> session.send(OPCODE_PONG, payload)
                    OPCODE_CLOSE -> {
                        session.send(OPCODE_CLOSE, payload)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // The app closed the connection without a close frame.
        } finally {
            sessions -= session
        }
    }

    /** A command {"command": {"<type>": {…}}} from the app. */
    private fun receive(session: Session, text: String) {
        val command = StubStore.json.parseToJsonElement(text).jsonObject["command"]?.jsonObject ?: return
        val (type, value) = command.entries.singleOrNull() ?: return
        val fields = value.jsonObject
        val conversationId = fields["conversationId"]?.jsonPrimitive?.content ?: return
        when (type.removePrefix(ELEMENT)) {
            "Message", "Noun" -> {
                val element = buildJsonObject { put(type, fields) }
                val conversation = store.list("conversations").firstOrNull {
                    it.text("conversationId") == conversationId && it.text("ownerId") == session.welnemexId
                } ?: buildJsonObject {
                    put("ownerId", session.welnemexId)
                    put("conversationId", conversationId)
                    put("startedBy", fields.getValue("userId"))
                    put("participants", JsonArray(emptyList()))
                    put("history", JsonArray(emptyList()))
                }
                val history = conversation["history"]?.jsonArray.orEmpty()
                // A command sent again (the app resends until it sees the echo) is stored once.
                if (history.none { it.jsonObject[type]?.jsonObject?.minus("timestamp") == fields - "timestamp" }) {
                    store.upsert("conversations", "conversationId", conversation.with("history" to JsonArray(history + element)))
                }
                push(session.welnemexId, element)
            }
            // The conversation keeps the latest read marker and typing notice as the app sent them.
            "ReadMarker", "KeysTyped" -> {
                val conversation = store.list("conversations").firstOrNull {
                    it.text("conversationId") == conversationId && it.text("ownerId") == session.welnemexId
                } ?: return
                val key = if (type.endsWith("ReadMarker")) "readMarker" else "typing"
                store.upsert("conversations", "conversationId", conversation.with(key to fields))
                push(session.welnemexId, buildJsonObject { put(type, fields) })
            }
            else -> Unit
        }
    }

    /** The request line and header lines, up to the empty line. */
    private fun readHead(input: DataInputStream): List<String> {
        val lines = mutableListOf<String>()
        val line = StringBuilder()
        while (true) {
            val byte = input.read()
            if (byte < 0) break
            if (byte == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                line.clear()
                if (text.isEmpty()) break
                lines += text
            } else {
                line.append(byte.toChar())
            }
        }
        return lines
    }

    private fun headers(head: List<String>): Map<String, String> =
        head.drop(1).mapNotNull { header ->
            header.split(":", limit = 2).takeIf { it.size == 2 }?.let { (name, value) -> name.trim().lowercase() to value.trim() }
        }.toMap()

    /**
     * Hands one HTTP exchange to the HTTP server: the request with "Connection: close", its body
     * and the answer pass through unchanged, and the answer says "Connection: close" too, so the
     * app opens a new connection (which may ask for the socket) for its next request.
     */
    private fun forward(socket: Socket, head: List<String>, input: DataInputStream) {
        if (head.isEmpty()) return
        Socket(InetAddress.getByName("127.0.0.1"), httpPort ?: return).use { http ->
            val request = head.filterNot { it.startsWith("connection:", ignoreCase = true) } + "Connection: close"
            http.getOutputStream().write((request.joinToString("\r\n") + "\r\n\r\n").toByteArray())
            thread(isDaemon = true) {
                try {
                    input.copyTo(http.getOutputStream())
                } catch (e: Exception) {
                    // The exchange ended.
                }
            }
            val answer = DataInputStream(http.getInputStream())
            val answerHead = readHead(answer).filterNot { it.startsWith("connection:", ignoreCase = true) } + "Connection: close"
            val output = socket.getOutputStream()
            output.write((answerHead.joinToString("\r\n") + "\r\n\r\n").toByteArray())
            answer.copyTo(output)
            output.flush()
        }
    }

    /** One frame from the app (always masked), or null at the end of the stream. */
    private fun readFrame(input: DataInputStream): Pair<Int, ByteArray>? {
        val first = input.read()
        if (first < 0) return null
        val second = input.readUnsignedByte()
        val length = when (val short = second and 0x7f) {
            126 -> input.readUnsignedShort().toLong()
            127 -> input.readLong()
            else -> short.toLong()
        }
        val mask = if (second and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
        val payload = ByteArray(length.toInt()).also { input.readFully(it) }
        mask?.let { payload.indices.forEach { i -> payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte() } }
        return (first and 0x0f) to payload
    }

    companion object {
        /** A listener just closed on [port] holds it until its blocked accept returns: try again a moment later. */
        private fun listen(port: Int, attempts: Int = 100): ServerSocket {
            val socket = ServerSocket().apply { reuseAddress = true }
            return try {
                socket.apply { bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50) }
            } catch (e: BindException) {
                socket.close()
                if (attempts == 1) throw e
                Thread.sleep(20)
                listen(port, attempts - 1)
            }
        }

        private const val HANDSHAKE_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        private const val ELEMENT = "com.welnemex.conversations.api."
        private const val OPCODE_TEXT = 1
        private const val OPCODE_CLOSE = 8
        private const val OPCODE_PING = 9
        private const val OPCODE_PONG = 10

        fun start(store: StubStore, port: Int = 0) = ConversationsSocket(store, port)
    }
}
