/*
 * Stand-in server routes of the message part: the user's bank messages (list, read state, delete).
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.time.Instant

object MessageRoutes : StubRoutes {
    private const val MESSAGES = "messages"

    override fun register(router: Router, store: StubStore) {
        router.get("/users/{userId}/messages") { request ->
            val user = request.userFromPath()
            val messages = store.ownedBy(MESSAGES, user.welnemexId).sortedByDescending { it.text("date") }
            StubResponse.withEtag(request, buildJsonObject { put("messages", JsonArray(messages)) })
        }

        router.put("/users/{userId}/messages/{messageId}") { request ->
            val message = ownMessage(store, request)
            val body = request.json()
            val read = body["isRead"]?.jsonPrimitive?.boolean ?: throw StubError(400, "MissingIsRead")
            // The first time the message was read stays; a later change keeps it.
            val readAt = message["originallyReadAt"]?.takeIf { it != JsonNull }
                ?: body["originallyReadAt"]?.jsonPrimitive?.longOrNull?.let { JsonPrimitive(Instant.ofEpochMilli(it).toString()) }
                ?: JsonNull
            store.upsert(MESSAGES, "welnemexId", message.with("read" to JsonPrimitive(read), "originallyReadAt" to readAt))
            StubResponse.noContent()
        }

        router.delete("/users/{userId}/messages/{messageId}") { request ->
            store.remove(MESSAGES, "welnemexId", ownMessage(store, request).text("welnemexId"))
            StubResponse.noContent()
        }
    }

    private fun ownMessage(store: StubStore, request: StubRequest): JsonObject {
        val user = request.userFromPath()
        return store.list(MESSAGES).firstOrNull { it.text("welnemexId") == request.param("messageId") && it.text("ownerId") == user.welnemexId }
            ?: throw StubError(404, "MessageNotFound")
    }
}
