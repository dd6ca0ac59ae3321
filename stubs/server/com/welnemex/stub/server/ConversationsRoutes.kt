/*
 * Stand-in server routes of the conversations part: the conversation list and history, archiving,
 * agent profiles, the institution's conversation details and attachment files. Conversations are
 * seeded under "conversations" (each with its ownerId, startedBy, participants, history and
 * readMarker); agents under "conversationAgents"; the institution card under
 * "conversationInstitutionDetails". The socket the app sends messages over is not served here:
 * the JDK's HTTP server cannot switch a connection to the WebSocket protocol.
 */
package com.welnemex.stub.server

import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

object ConversationsRoutes : StubRoutes {
    private const val API = "/a/conversations/api/consumer"
    private const val ELEMENT = "com.welnemex.conversations.api."

    override fun register(router: Router, store: StubStore) {
        router.get("$API/conversations") { request ->
            val user = request.user()
            val overviews = store.ownedBy("conversations", user.welnemexId)
                .filterNot { it["archived"]?.jsonPrimitive?.content == "true" }
                .map { overview(it, user.welnemexId) }
            StubResponse.ok(buildJsonObject { put("conversationOverviews", JsonArray(overviews)) })
        }

        router.get("$API/conversations/{conversationId}") { request ->
            val conversation = conversation(store, request)
            StubResponse.ok(
                buildJsonObject {
                    put("conversationId", conversation.getValue("conversationId"))
                    put("startedBy", conversation.getValue("startedBy"))
                    put("history", conversation["history"] ?: JsonArray(emptyList()))
                    conversation["readMarker"]?.let { put("readMarker", it) }
                },
            )
        }

        // Only a conversation the user still has open can be archived; the answer is 201.
        router.post("$API/conversations/{conversationId}/archive") { request ->
            val conversation = conversation(store, request)
            if (conversation["archived"]?.jsonPrimitive?.content == "true") throw StubError(409, "AlreadyArchived")
            save(store, conversation.with("archived" to JsonPrimitive(true)))
            StubResponse(201)
        }

        router.get("$API/agents/{agentId}") { request ->
            request.user()
            val agent = store.list("conversationAgents").firstOrNull { it.text("id") == request.param("agentId") }
                ?: throw StubError(404, "NotFound")
            StubResponse.ok(agent["userDetails"] ?: JsonObject(emptyMap()))
        }

        router.get("$API/institution-details") { request ->
            request.user()
            val details = store.obj("conversationInstitutionDetails") ?: throw StubError(404, "NotFound")
            val agents = store.list("conversationAgents").map { agent ->
                buildJsonObject {
                    put("userId", userId("ENTERPRISE", agent.text("id")))
                    agent["userDetails"]?.let { put("userDetails", it) }
                }
            }
            StubResponse.ok(JsonObject(details + ("agents" to JsonArray(agents))))
        }

        // An upload stores the file and adds it to the conversation's history as the user's
        // attachment; a file sent first starts the conversation, as a first message does, and an archived
        // conversation takes none (409).
        router.put("$API/conversations/{conversationId}/attachments/{attachmentId}") { request ->
            val user = request.user()
            val conversation = store.list("conversations").firstOrNull {
                it.text("conversationId") == request.param("conversationId") && it.text("ownerId") == user.welnemexId
            } ?: buildJsonObject {
                put("ownerId", user.welnemexId)
                put("conversationId", request.param("conversationId"))
                put("startedBy", userId("CONSUMER", user.welnemexId))
                put("participants", JsonArray(emptyList()))
                put("history", JsonArray(emptyList()))
            }
            if (conversation["archived"]?.jsonPrimitive?.content == "true") throw StubError(409, "Archived")
            val attachmentId = request.param("attachmentId")
            val content = request.body.toByteArray()
            store.upsert(
                "conversationAttachmentFiles",
                "attachmentId",
                buildJsonObject {
                    put("attachmentId", attachmentId)
                    put("content", Base64.getEncoder().encodeToString(content))
                },
            )
            val attachment = buildJsonObject {
                put("conversationId", request.param("conversationId"))
                put("attachmentId", attachmentId)
                put("userId", userId("CONSUMER", user.welnemexId))
                put("timestamp", System.currentTimeMillis())
                put("filename", request.query["filename"] ?: attachmentId)
                put("mimeType", request.header("Content-Type") ?: "application/octet-stream")
                put("fileSizeInBytes", content.size)
            }
            save(store, conversation.with("history" to JsonArray(history(conversation) + element("Attachment", attachment))))
            StubResponse(201)
        }

        router.get("$API/conversations/{conversationId}/attachments/{attachmentId}") { request ->
            conversation(store, request)
            val file = store.list("conversationAttachmentFiles").firstOrNull { it.text("attachmentId") == request.param("attachmentId") }
                ?: throw StubError(404, "NotFound")
            StubResponse(200, String(Base64.getDecoder().decode(file.text("content"))), contentType = "application/octet-stream")
        }
    }

    /** The user's own conversation named in the path, with its ownerId; 404 for anyone else's. */
    private fun conversation(store: StubStore, request: StubRequest): JsonObject {
        val user = request.user()
        return store.list("conversations").firstOrNull {
            it.text("conversationId") == request.param("conversationId") && it.text("ownerId") == user.welnemexId
        } ?: throw StubError(404, "NotFound")
    }

    private fun save(store: StubStore, conversation: JsonObject) =
        store.upsert("conversations", "conversationId", conversation)

    private fun history(conversation: JsonObject): List<JsonElement> = conversation["history"]?.jsonArray.orEmpty()

    private fun element(type: String, value: JsonObject) = buildJsonObject { put(ELEMENT + type, value) }

    private fun userId(type: String, id: String) = buildJsonObject {
        put("userType", type)
        put("id", id)
    }

    /** The element's own fields, whatever its type. */
    private fun JsonElement.fields(): JsonObject = jsonObject.values.single().jsonObject

    /**
     * The list entry of one conversation: its newest element, and how many elements from others
     * (join events aside) came after the user's read marker.
     */
    private fun overview(conversation: JsonObject, welnemexId: String): JsonObject {
        val history = history(conversation)
        val readAt = conversation["readMarker"]?.jsonObject?.get("timestamp")?.jsonPrimitive?.long ?: 0L
        val unread = history.count { element ->
            if (element.jsonObject.keys.single() == ELEMENT + "UserJoined") return@count false
            val fields = element.fields()
            fields["userId"]?.jsonObject?.get("id")?.jsonPrimitive?.content != welnemexId &&
                (fields["timestamp"]?.jsonPrimitive?.long ?: 0L) > readAt
        }
        return buildJsonObject {
            put("conversationId", conversation.getValue("conversationId"))
            put("participants", conversation["participants"] ?: JsonArray(emptyList()))
            put("unreadMessageCount", unread)
            history.lastOrNull()?.let { put("mostRecentElement", it) }
            put("startedBy", conversation.getValue("startedBy"))
        }
    }
}
