/*
 * Stand-in server routes of the transaction part: an account's transactions a page at a time,
 * editing a transaction's notes, tags and receipt images, and its check images. Transactions
 * are the seeded "transactions" records of the signed-in user, newest first.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.UUID

object TransactionRoutes : StubRoutes {
    override fun register(router: Router, store: StubStore) {
        // limit and offset page through the account's transactions, newest date first.
        router.get("/users/{userId}/accounts/{accountId}/transactions") { request ->
            val limit = request.query["limit"]?.toIntOrNull() ?: throw StubError(400, "MissingParameter")
            val offset = request.query["offset"]?.toIntOrNull() ?: 0
            val page = transactions(store, request)
                .sortedByDescending { it.text("date") }
                .drop(offset)
                .take(limit)
            StubResponse.ok(JsonArray(page))
        }

        // The body is the transaction's whole editable state; an image not listed is removed and a
        // new image gets an id, returned under the name it was sent with.
        router.put("/users/{userId}/accounts/{accountId}/transactions/{transactionId}") { request ->
            val user = request.userFromPath()
            val transaction = transaction(store, request) ?: throw StubError(404, "TransactionNotFound")
            val body = request.json()
            val kept = body["existingImageIds"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
            val oldImages = transaction["images"]?.jsonArray?.map { it.jsonObject }.orEmpty()
            val newImage = body["newImage"] as? JsonObject
            val newImageId = newImage?.let { "img-" + UUID.randomUUID() }
            val images = oldImages.filter { it.text("id") in kept } + listOfNotNull(
                newImage?.let { buildJsonObject { put("id", newImageId); put("data", it.text("data")) } },
            )
            store.upsert(
                "transactions", "id",
                transaction.with(
                    "ownerId" to JsonPrimitive(user.welnemexId),
                    "notes" to (body["notes"] ?: JsonPrimitive("")),
                    "tags" to (body["tags"] ?: JsonArray(emptyList())),
                    "images" to JsonArray(images),
                ),
            )
            val taskId = store.tasks.create(user.welnemexId, emptyList())
            StubResponse.ok(buildJsonObject {
                put("imageIds", buildJsonObject { if (newImage != null) put(newImage.text("name"), newImageId) })
                put("taskId", taskId)
            })
        }

        // The transaction's check images: those the seed gives it under "checkImages".
        router.get("/users/{userId}/accounts/{accountId}/transactions/{transactionId}/checkImages") { request ->
            val transaction = transaction(store, request) ?: throw StubError(404, "TransactionNotFound")
            StubResponse.ok(buildJsonObject {
                put("checkImages", JsonArray(transaction["checkImages"]?.jsonArray?.map { id ->
                    buildJsonObject { put("id", id.jsonPrimitive.content); put("transactionId", request.param("transactionId")) }
                }.orEmpty()))
            })
        }
    }

    private fun transactions(store: StubStore, request: StubRequest): List<JsonObject> {
        val user = request.userFromPath()
        val accountId = request.param("accountId")
        return store.ownedBy("transactions", user.welnemexId).filter { it.idOf("accountId") == accountId }
    }

    private fun transaction(store: StubStore, request: StubRequest): JsonObject? =
        transactions(store, request).firstOrNull { it.idOf("id") == request.param("transactionId") }

    private fun JsonObject.idOf(key: String): String? = this[key]?.jsonObject?.get("id")?.jsonPrimitive?.content
}
