/*
 * Stand-in server routes of the network part: starting a sync, the sync's reads (accounts,
 * entitlements, deposits, institution, transfers, transfer accounts, conversations abilities, app
 * version) and the task events every task API polls.
 */
package com.welnemex.stub.server

import com.welnemex.stub.server.StubTasks.Companion.event
import java.security.MessageDigest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object NetworkRoutes : StubRoutes {
    override fun register(router: Router, store: StubStore) {
        // The sync's task reports each of the user's accounts as updated, then all balances.
        router.post("/users/{userId}/sync") { request ->
            val user = request.userFromPath()
            val accountEvents = store.ownedBy("accounts", user.welnemexId).map { account ->
                event("EnrichmentFinished", "accountId" to account.getValue("id"))
            }
            val taskId = store.tasks.create(user.welnemexId, accountEvents + event("EnrichmentAllAccountBalancesUpdated"))
            StubResponse.ok(taskIdBody(taskId))
        }

        router.get("/users/{userId}/tasks/{taskId}/events") { request ->
            val user = request.userFromPath()
            val version = request.query["version"]?.toIntOrNull() ?: 0
            store.tasks.eventsAfter(user.welnemexId, request.param("taskId"), version)?.let(StubResponse::ok)
                ?: throw StubError(404, "NotFound")
        }

        router.get("/users/{userId}/accounts") { request ->
            val user = request.userFromPath()
            val body = buildJsonObject {
                put("accounts", JsonArray(store.ownedBy("accounts", user.welnemexId)))
                put("inactivatedAccountIds", JsonArray(emptyList()))
            }
            StubResponse.withEtag(request, body)
        }

        router.get("/users/{userId}/accounts/entitlements") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject { put("entitlements", JsonArray(store.ownedBy("accountEntitlements", user.welnemexId))) })
        }

        // Deposits come with a task that follows their processing on the server.
        router.get("/users/{userId}/deposits") { request ->
            val user = request.userFromPath()
            val deposits = JsonArray(store.ownedBy("deposits", user.welnemexId))
            val body = buildJsonObject {
                put("deposits", deposits)
                put("taskId", store.tasks.create(user.welnemexId, emptyList()))
            }
            StubResponse.withEtag(request, body, versionOf = deposits)
        }

        router.get("/users/{userId}/institutions/{institutionId}") { request ->
            request.userFromPath()
            StubResponse.withEtag(request, institutionBody(store, request.param("institutionId")))
        }

        router.get("/institutions/{institutionId}") { request ->
            StubResponse.withEtag(request, institutionBody(store, request.param("institutionId")))
        }

        // The transfer accounts arrive as a task event, as the server resolves them.
        router.get("/users/{userId}/transfers/accounts") { request ->
            val user = request.userFromPath()
            val accounts = JsonArray(store.ownedBy("transferAccounts", user.welnemexId))
            val taskId = store.tasks.create(
                user.welnemexId,
                listOf(event("ScheduledTransferAccountsRetrievalSuccessful", "transferAccounts" to JsonArray(accounts.map { transferAccountJson(it.jsonObject) }))),
            )
            StubResponse.withEtag(request, taskIdBody(taskId), versionOf = accounts)
        }

        router.get("/users/{userId}/transfers") { request ->
            val user = request.userFromPath()
            val transfers = JsonArray(store.ownedBy("transfers", user.welnemexId))
            val body = buildJsonObject {
                put("transfers", JsonArray(transfers.map { transferJson(it.jsonObject) }))
                put("taskId", store.tasks.create(user.welnemexId, emptyList()))
            }
            StubResponse.withEtag(request, body, versionOf = transfers)
        }

        // An opaque id of the user for outside services: a digest of the user's id.
        router.get("/users/{userId}/encrypted-id") { request ->
            val user = request.userFromPath()
            val digest = MessageDigest.getInstance("SHA-256").digest(user.welnemexId.toByteArray())
            StubResponse.ok(buildJsonObject { put("encryptedUserId", digest.joinToString("") { "%02x".format(it) }) })
        }

        router.get("/conversations/abilities") { request ->
            request.user()
            val abilities = store.obj("institution")?.get("abilities")?.jsonObject
            val enabled = abilities?.get("conversationsEnabled")?.jsonPrimitive?.boolean ?: false
            val billPay = abilities?.get("billPayEnabled")?.jsonPrimitive?.boolean ?: false
            // Nouns (accounts, transactions, bill pay) may be attached to messages where conversations are on.
            StubResponse.ok(buildJsonObject {
                put("conversations", buildJsonObject {
                    put("accountNounsEnabled", enabled)
                    put("transactionNounsEnabled", enabled)
                    put("billPayEnabled", enabled && billPay)
                })
            })
        }

        // Versions below the institution's minimum must update; the rest are supported.
        router.get("/institutions/{institutionId}/apps/android/versions/{version}") { request ->
            institution(store, request.param("institutionId"))
            val minimum = store.obj("appVersions")?.get("minimum")?.jsonPrimitive?.content ?: "0"
            val status = if (compareVersions(request.param("version"), minimum) < 0) "UPDATE_REQUIRED" else "SUPPORTED"
            StubResponse.ok(buildJsonObject { put("status", status) })
        }
    }

    fun taskIdBody(taskId: String): JsonObject = buildJsonObject { put("taskId", taskId) }

    /** A stored scheduled transfer (flat, as the app sends one) in the shape the app reads. */
    fun transferJson(record: JsonObject): JsonObject = buildJsonObject {
        put("id", idJson(record["id"]))
        put("fromTransferAccountId", idJson(record["fromTransferAccountId"]))
        put("toTransferAccountId", idJson(record["toTransferAccountId"]))
        listOf("amount", "startDate", "active", "readOnly", "canDelete").forEach { key -> record[key]?.let { put(key, it) } }
        // The optional fields are sent as null when missing.
        listOf("nextTransferDate", "memo").forEach { key -> put(key, record[key] ?: JsonNull) }
        put("frequency", buildJsonObject {
            put("unit", record["frequencyUnit"] ?: JsonPrimitive("ONCE"))
            put("dayOne", record["frequencyDayOne"] ?: JsonNull)
            put("dayTwo", record["frequencyDayTwo"] ?: JsonNull)
            put("interval", record["frequencyInterval"] ?: JsonNull)
        })
        put("transferType", constantName(record["transferType"]))
    }

    /** A stored transfer account in the shape the app reads, its type and options as the app's constant names. */
    fun transferAccountJson(record: JsonObject): JsonObject {
        fun names(key: String) = JsonArray(record[key]?.jsonArray.orEmpty().map(::constantName))
        val linked = record["type"]?.jsonPrimitive?.content == "LinkedAccount"
        return JsonObject(record - "ownerId" + mapOf(
            "id" to idJson(record["id"]),
            "type" to constantName(record["type"]),
            "transferFromScheduleOptions" to names("transferFromScheduleOptions"),
            "transferToScheduleOptions" to names("transferToScheduleOptions"),
            "transferTypes" to names("transferTypes"),
            "transferToAccounts" to JsonArray(record["transferToAccounts"]?.jsonArray.orEmpty().map(::idJson)),
            "isTransferToAccount" to (record["isTransferToAccount"] ?: JsonPrimitive(linked)),
        ) + (if (linked) mapOf("accountId" to idJson(record["accountId"]), "accountHolderName" to (record["accountHolderName"] ?: JsonNull)) else emptyMap()))
    }

    private fun idJson(id: JsonElement?): JsonElement =
        (id as? JsonPrimitive)?.takeIf { it.isString }?.let { buildJsonObject { put("id", it) } } ?: id ?: JsonNull

    /** "OneTimeFuture" as the app's constant ONE_TIME_FUTURE. */
    private fun constantName(value: JsonElement?): JsonElement =
        (value as? JsonPrimitive)?.takeIf { it.isString }
            ?.let { JsonPrimitive(it.content.replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase()) } ?: JsonNull

    /** The id an app build without an institution of its own asks with, before it stores one. */
    private const val BUILD_LEVEL_INSTITUTION_ID = "00000000-0000-0000-0000-000000000000"

    /** The seeded institution, asked for by its id or by the build-level id. */
    private fun institution(store: StubStore, institutionId: String): JsonObject =
        store.obj("institution")?.takeIf {
            institutionId == BUILD_LEVEL_INSTITUTION_ID || it["id"]?.jsonObject?.get("id")?.jsonPrimitive?.content == institutionId
        } ?: throw StubError(404, "NotFound")

    private fun institutionBody(store: StubStore, institutionId: String): JsonObject = buildJsonObject {
        put("institution", institution(store, institutionId))
        put("eula", store.obj("eula") ?: JsonObject(emptyMap()))
    }

    /** Compares dotted version names part by part, numerically where both parts are numbers. */
    fun compareVersions(a: String, b: String): Int {
        val left = a.split(".", "-")
        val right = b.split(".", "-")
        for (i in 0 until maxOf(left.size, right.size)) {
            val l = left.getOrElse(i) { "0" }
            val r = right.getOrElse(i) { "0" }
            val result = if (l.toIntOrNull() != null && r.toIntOrNull() != null) l.toInt().compareTo(r.toInt()) else l.compareTo(r)
            if (result != 0) return result
        }
        return 0
    }
}

