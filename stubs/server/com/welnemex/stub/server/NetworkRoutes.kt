/*
 * Stand-in server routes of the network part: starting a sync, the sync's reads (accounts,
 * entitlements, deposits, institution, transfers, transfer accounts, conversations abilities, app
 * version) and the task events every task API polls.
 */
package com.welnemex.stub.server

import com.welnemex.stub.server.StubTasks.Companion.event
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object NetworkRoutes : StubRoutes {
    override fun register(router: Router, store: StubStore) {
        // The sync's task reports each of the user's accounts as updated, then all balances.
        router.post("/users/{userId}/sync") { request ->
            val user = request.userFromPath()
            val accountEvents = store.ownedBy("accounts", user.welnemexId).map { account ->
                event("EnrichmentFinished", "accountId" to buildJsonObject { put("id", account.text("id")) })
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
                listOf(event("ScheduledTransferAccountsRetrievalSuccessful", "transferAccounts" to accounts)),
            )
            StubResponse.withEtag(request, taskIdBody(taskId), versionOf = accounts)
        }

        router.get("/users/{userId}/transfers") { request ->
            val user = request.userFromPath()
            val transfers = JsonArray(store.ownedBy("transfers", user.welnemexId))
            val body = buildJsonObject {
                put("transfers", transfers)
                put("taskId", store.tasks.create(user.welnemexId, emptyList()))
            }
            StubResponse.withEtag(request, body, versionOf = transfers)
        }

        router.get("/conversations/abilities") { request ->
            request.user()
            val abilities = store.obj("institution")?.get("abilities")?.jsonObject
            val enabled = abilities?.get("conversationsEnabled")?.jsonPrimitive?.boolean ?: false
            StubResponse.ok(buildJsonObject { put("conversations", enabled) })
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

    private fun institution(store: StubStore, institutionId: String): JsonObject =
        store.obj("institution")?.takeIf { it["id"]?.jsonObject?.get("id")?.jsonPrimitive?.content == institutionId }
            ?: throw StubError(404, "NotFound")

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

