/*
 * Stand-in for the bank's server, for tests and the start command: the JDK's HTTP server on
 * 127.0.0.1, answering the app's calls from in-memory data seeded from stubs/seed.json. Each part
 * of the app keeps its routes in one file (an object implementing StubRoutes, listed in
 * AllRoutes.kt); each answer is computed from the request and the data.
 */
package com.welnemex.stub.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class StubServer private constructor(
    private val server: HttpServer,
    val store: StubStore,
    private val router: Router,
    val socket: ConversationsSocket,
) {
    /** The conversations socket's port, in front of the HTTP server: the app's one address for both. */
    val port: Int get() = socket.port

    /** Ends with "/", like the app's base URL setting. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() {
        socket.close()
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val response = try {
            val request = StubRequest.from(exchange, store)
            router.route(request)
        } catch (e: StubError) {
            StubResponse.json(e.status, buildJsonObject { put("type", e.type) })
        } catch (e: Exception) {
            e.printStackTrace()
            StubResponse.json(500, buildJsonObject { put("type", "UnrecoverableServerError") })
        }
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        val bytes = response.bytes ?: ByteArray(0)
        if (response.bytes != null) exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        /** The seed file used when none is given: stubs/seed.json below the working directory. */
        val DEFAULT_SEED = File("stubs/seed.json")

        /** Starts the server on 127.0.0.1; port 0 takes any free port. */
        fun start(port: Int = 0, seed: File = DEFAULT_SEED, routes: List<StubRoutes> = AllRoutes.ROUTES): StubServer {
            val store = StubStore.load(seed)
            val router = Router()
            routes.forEach { it.register(router, store) }
            // The socket takes the port first, in front of the HTTP server on a port of its own.
            val socket = ConversationsSocket.start(store, port)
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            http.executor = Executors.newCachedThreadPool()
            socket.httpPort = http.address.port
            val stub = StubServer(http, store, router, socket)
            http.createContext("/") { stub.handle(it) }
            http.start()
            return stub
        }

        /** `StubServer <port> [seed file]`: runs until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 0
            val seed = args.getOrNull(1)?.let(::File) ?: DEFAULT_SEED
            val stub = start(port, seed)
            println("Stand-in server listening on ${stub.baseUrl}")
        }
    }
}

/** One part's routes. */
fun interface StubRoutes {
    fun register(router: Router, store: StubStore)
}

/** Thrown by a route to answer [status] with {"type": type}. */
class StubError(val status: Int, val type: String) : RuntimeException(type)

class StubResponse(
    val status: Int,
    val body: String? = null,
    val contentType: String = "application/json",
    val headers: Map<String, String> = emptyMap(),
    /** The body's bytes as sent: [body] in UTF-8, or a file's content byte for byte. */
    val bytes: ByteArray? = body?.toByteArray(),
) {
    companion object {
        fun json(status: Int, body: JsonElement, headers: Map<String, String> = emptyMap()) =
            StubResponse(status, body.toString(), headers = headers)

        fun ok(body: JsonElement) = json(200, body)
        fun noContent() = StubResponse(204)
        fun notModified(etag: String) = StubResponse(304, headers = mapOf("ETag" to etag))

        /** 200 with an ETag of [versionOf], or 304 when the request already holds this version. */
        fun withEtag(request: StubRequest, body: JsonElement, versionOf: JsonElement = body): StubResponse {
            val etag = "\"" + Integer.toHexString(versionOf.toString().hashCode()) + "\""
            return if (request.header("If-None-Match") == etag) notModified(etag)
            else json(200, body, mapOf("ETag" to etag))
        }
    }
}

class StubRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    private val headers: Map<String, String>,
    /** The body as sent, byte for byte (a file's content); [body] reads it as text. */
    val bytes: ByteArray,
    private val store: StubStore,
) {
    val body: String = String(bytes)

    var pathParams: Map<String, String> = emptyMap()
        internal set

    fun header(name: String): String? = headers[name.lowercase()]

    fun param(name: String): String = pathParams[name] ?: throw StubError(400, "MissingParameter")

    fun json(): JsonObject = StubStore.json.parseToJsonElement(body) as JsonObject

    /**
     * The signed-in user the request's token belongs to: 401 without a valid token or with a wrong
     * time-based passcode (checked when the request sends one), 403 with the reason the user is
     * refused for.
     */
    fun user(): StubUser {
        val user = store.auth.userForToken(header("Authorization")) ?: throw StubError(401, "Unauthorized")
        header("TOTPCode")?.let { if (!store.auth.verifyTimeBasedPasscode(user, it)) throw StubError(401, "Unauthorized") }
        user.forbiddenReason?.let { throw StubError(403, it) }
        return user
    }

    /** The signed-in user, who must be the user [name] in the path names. */
    fun userFromPath(name: String = "userId"): StubUser =
        user().also { if (it.welnemexId != param(name)) throw StubError(403, "NotRecognizedByClient") }

    companion object {
        fun from(exchange: HttpExchange, store: StubStore): StubRequest {
            val uri = exchange.requestURI
            val query = uri.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
                val (key, value) = (it.split("=", limit = 2) + "").take(2)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
            val headers = exchange.requestHeaders.entries.associate { (key, values) -> key.lowercase() to values.first() }
            val bytes = exchange.requestBody.use { it.readBytes() }
            return StubRequest(exchange.requestMethod, uri.path, query, headers, bytes, store)
        }
    }
}

/** Matches method and path patterns such as "/users/{userId}/accounts". */
class Router {
    private class Route(val method: String, val segments: List<String>, val handler: (StubRequest) -> StubResponse)

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: (StubRequest) -> StubResponse) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (StubRequest) -> StubResponse) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (StubRequest) -> StubResponse) = add("PUT", pattern, handler)
    fun patch(pattern: String, handler: (StubRequest) -> StubResponse) = add("PATCH", pattern, handler)
    fun delete(pattern: String, handler: (StubRequest) -> StubResponse) = add("DELETE", pattern, handler)

    private fun add(method: String, pattern: String, handler: (StubRequest) -> StubResponse) {
        routes += Route(method, segments(pattern), handler)
    }

    fun route(request: StubRequest): StubResponse {
        val segments = segments(request.path)
        for (route in routes) {
            if (route.method != request.method || route.segments.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            val matches = route.segments.zip(segments).all { (pattern, actual) ->
                if (pattern.startsWith("{") && pattern.endsWith("}")) {
                    params[pattern.substring(1, pattern.length - 1)] = actual
                    true
                } else {
                    pattern == actual
                }
            }
            if (matches) {
                request.pathParams = params
                return route.handler(request)
            }
        }
        return StubResponse.json(404, buildJsonObject { put("type", "NotFound") })
    }

    private fun segments(path: String) = path.trim('/').split("/").filter { it.isNotEmpty() }
}
