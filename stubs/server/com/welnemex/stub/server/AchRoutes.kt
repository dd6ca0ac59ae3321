/*
 * Stand-in server routes of the ach part: ACH entitlements, the active and historical batch lists
 * and their recipients (1-based offset and limit), the small-business batches awaiting initiation
 * with their offset accounts and effective dates, initiating a batch, and listing and transmitting
 * wires with the user's wire PIN.
 */
package com.welnemex.stub.server

import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object AchRoutes : StubRoutes {
    private const val EFFECTIVE_DAYS = 5

    override fun register(router: Router, store: StubStore) {
        router.get("/users/{userId}/ach/entitlements") { request ->
            val user = request.userFromPath()
            StubResponse.ok(store.ownedBy("achEntitlements", user.welnemexId).firstOrNull() ?: throw StubError(404, "NotFound"))
        }

        router.get("/users/{userId}/ach/batches/active") { request ->
            val user = request.userFromPath()
            StubResponse.ok(page(request, store.ownedBy("achActiveBatches", user.welnemexId)))
        }

        router.get("/users/{userId}/ach/batches/active/{batchId}/recipients") { request ->
            val user = request.userFromPath()
            val batchId = request.param("batchId")
            if (store.ownedBy("achActiveBatches", user.welnemexId).none { it.text("id") == batchId }) throw StubError(404, "NotFound")
            val recipients = store.ownedBy("achActiveBatchRecipients", user.welnemexId)
                .filter { it.text("batchId") == batchId }
                .map { JsonObject(it - "batchId") }
            StubResponse.ok(page(request, recipients))
        }

        router.get("/users/{userId}/ach/batches/history") { request ->
            val user = request.userFromPath()
            StubResponse.ok(page(request, store.ownedBy("achHistoricalBatches", user.welnemexId).sortedByDescending { it.text("processedDate") }))
        }

        router.get("/users/{userId}/ach/batches/history/{historyEventId}/recipients") { request ->
            val user = request.userFromPath()
            val eventId = request.param("historyEventId")
            if (store.ownedBy("achHistoricalBatches", user.welnemexId).none { it.text("id") == eventId }) throw StubError(404, "NotFound")
            val recipients = store.ownedBy("achHistoricalBatchRecipients", user.welnemexId)
                .filter { it.text("historyEventId") == eventId }
                .map { JsonObject(it - "historyEventId") }
            StubResponse.ok(page(request, recipients))
        }

        // Batches awaiting initiation, with the next business days they may take effect on.
        router.get("/users/{userId}/ach/batches") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject {
                put("batches", JsonArray(store.ownedBy("achBatches", user.welnemexId).map { overview(it) }))
                put("effectiveDates", JsonArray(effectiveDates().map { JsonPrimitive(it.toString()) }))
            })
        }

        router.get("/users/{userId}/ach/batches/{batchId}") { request ->
            val user = request.userFromPath()
            val batch = approvalBatch(store, user.welnemexId, request.param("batchId"))
            val offsetAccounts = store.ownedBy("achOffsetAccounts", user.welnemexId)
            StubResponse.ok(JsonObject(overview(batch) + mapOf(
                "offsetAllowed" to batch.getValue("offsetAllowed"),
                "offsetAccounts" to JsonArray(if (batch.flag("offsetAllowed")) offsetAccounts else emptyList()),
                "preInitSuccess" to batch.getValue("preInitSuccess"),
            ) + listOfNotNull(batch["preInitMessage"]?.let { "preInitMessage" to it })))
        }

        // A batch that passes the checks leaves the list; a refused one answers 200 with successful = false.
        router.post("/users/{userId}/ach/batches/{batchId}/initiate") { request ->
            val user = request.userFromPath()
            val batch = approvalBatch(store, user.welnemexId, request.param("batchId"))
            val body = request.json()
            val effectiveDate = body["effectiveDate"]?.jsonPrimitive?.content?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
                ?: throw StubError(400, "InvalidRequest")
            val offsetNumber = (body["offsetAccount"] as? JsonObject)?.text("accountNumber")
            val refusal = when {
                !batch.flag("preInitSuccess") -> batch["preInitMessage"]?.jsonPrimitive?.content ?: "This batch cannot be initiated."
                effectiveDate !in effectiveDates() -> "The effective date is not available."
                offsetNumber != null && (!batch.flag("offsetAllowed") ||
                    store.ownedBy("achOffsetAccounts", user.welnemexId).none { it.text("accountNumber") == offsetNumber }) ->
                    "The offset account is not available for this batch."
                else -> null
            }
            if (refusal != null) return@post StubResponse.ok(result(false, refusal, null))
            store.remove("achBatches", "batchId", batch.text("batchId"))
            StubResponse.ok(result(true, "Batch ${batch.text("name")} was initiated for $effectiveDate.", confirmation("A", batch.text("batchId"), effectiveDate)))
        }

        router.get("/users/{userId}/wires") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject { put("wires", JsonArray(store.ownedBy("wires", user.welnemexId))) })
        }

        // The PIN must be the user's wire PIN and the debit account the wire's own.
        router.post("/users/{userId}/wires/{wireId}/transmit") { request ->
            val user = request.userFromPath()
            val wire = store.ownedBy("wires", user.welnemexId).firstOrNull { it.text("wireId") == request.param("wireId") }
                ?: throw StubError(404, "NotFound")
            val body = request.json()
            val pin = store.ownedBy("wirePins", user.welnemexId).firstOrNull()?.text("pin")
            val refusal = when {
                body["pin"]?.jsonPrimitive?.content != pin -> "The PIN is incorrect."
                body["debitAccountName"]?.jsonPrimitive?.content != wire.text("debitAccountName") -> "The debit account does not match this wire."
                else -> null
            }
            if (refusal != null) return@post StubResponse.ok(result(false, refusal, null))
            store.remove("wires", "wireId", wire.text("wireId"))
            StubResponse.ok(result(true, "Wire ${wire.text("name")} of ${wire.text("amount")} was transmitted.", confirmation("W", wire.text("wireId"), LocalDate.now())))
        }
    }

    /** The page at the 1-based [offset][StubRequest.query] of [records], [limit] long. */
    private fun page(request: StubRequest, records: List<JsonObject>): JsonObject {
        val offset = request.query["offset"]?.toIntOrNull()?.takeIf { it >= 1 } ?: throw StubError(400, "InvalidOffset")
        val limit = request.query["limit"]?.toIntOrNull()?.takeIf { it >= 1 } ?: throw StubError(400, "InvalidLimit")
        return buildJsonObject {
            put("results", JsonArray(records.drop(offset - 1).take(limit)))
            put("hasMoreResults", offset - 1 + limit < records.size)
            put("totalNumberOfAvailableResults", records.size)
        }
    }

    private fun approvalBatch(store: StubStore, welnemexId: String, batchId: String): JsonObject =
        store.ownedBy("achBatches", welnemexId).firstOrNull { it.text("batchId") == batchId } ?: throw StubError(404, "NotFound")

    private fun overview(batch: JsonObject): JsonObject =
        JsonObject(batch.filterKeys { it in setOf("batchId", "name", "code", "companyName", "totalDebits", "totalCredits") })

    private fun JsonObject.flag(key: String): Boolean = this[key]?.jsonPrimitive?.booleanOrNull ?: false

    /** The next business days after today. */
    private fun effectiveDates(): List<LocalDate> =
        generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }
            .filter { it.dayOfWeek != DayOfWeek.SATURDAY && it.dayOfWeek != DayOfWeek.SUNDAY }
            .take(EFFECTIVE_DAYS)
            .toList()

    private fun confirmation(prefix: String, id: String, date: LocalDate): String =
        prefix + date.toString().replace("-", "") + id.filter { it.isLetterOrDigit() }.uppercase()

    private fun result(successful: Boolean, message: String, confirmationNumber: String?): JsonObject = buildJsonObject {
        put("successful", successful)
        put("message", message)
        confirmationNumber?.let { put("confirmationNumber", it) }
    }
}
