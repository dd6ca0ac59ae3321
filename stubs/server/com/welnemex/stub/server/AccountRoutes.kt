/*
 * Stand-in server routes of the account part: creating accounts through a task (which connects
 * their institution), the unmasked number, rewards, settings updates, reordering and renaming.
 * Accounts are the seeded "accounts" records of the signed-in user.
 */
package com.welnemex.stub.server

import com.welnemex.stub.server.StubTasks.Companion.event
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object AccountRoutes : StubRoutes {
    /** The longest account name the server keeps. */
    private const val NAME_LIMIT = 30

    override fun register(router: Router, store: StubStore) {
        // The credentials open the institution's accounts: one account per sign-in, created by the
        // task and reported in its AccountsCreated event.
        router.post("/users/{userId}/accounts") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val institutionId = body["institutionId"]?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter")
            val username = body["username"]?.jsonPrimitive?.content.orEmpty()
            val password = body["password"]?.jsonPrimitive?.content.orEmpty()
            if (username.isBlank() || password.isBlank()) throw StubError(400, "InvalidCredentials")
            val institution = store.list("institutionDirectory").firstOrNull { it.text("id") == institutionId }
                ?: throw StubError(404, "NotFound")
            val isBillPay = body["isBillPayAccount"]?.jsonPrimitive?.boolean ?: false
            val accountId = "acc-$institutionId-${username.lowercase()}"
            val account = buildJsonObject {
                put("id", buildJsonObject { put("id", accountId) })
                put("name", "${institution.text("name")} ${if (isBillPay) "Bill Pay" else "Checking"}")
                put("type", "CHECKING")
                put("balance", "0.00")
                put("maskedAccountNumber", "*" + accountId.hashCode().toString().takeLast(4).padStart(4, '0'))
                put("institution", buildJsonObject {
                    put("id", buildJsonObject { put("id", institutionId) })
                    put("name", institution.text("name"))
                })
                put("showBalanceAndActivity", true)
            }
            LoginQuestionRoutes.ask(store, user.welnemexId, institution, account)?.let { return@post it }
            store.upsert("accounts", "id", account.with("ownerId" to JsonPrimitive(user.welnemexId)))
            connect(store, user, institution)
            val taskId = store.tasks.create(user.welnemexId, listOf(event("AccountsCreated", "accounts" to JsonArray(listOf(account)))))
            StubResponse.json(201, NetworkRoutes.taskIdBody(taskId))
        }

        // 400 for an account the user does not hold; 404 when the institution gives no number.
        router.get("/users/{userId}/accounts/{accountId}/number") { request ->
            val account = account(store, request) ?: throw StubError(400, "InvalidAccount")
            val number = account["accountNumber"]?.jsonPrimitive?.content ?: throw StubError(404, "NotFound")
            StubResponse.ok(buildJsonObject {
                put("accountNumber", number)
                account["routingNumber"]?.let { put("routingNumber", it) }
            })
        }

        router.get("/users/{userId}/accounts/{accountId}/rewards") { request ->
            val account = account(store, request) ?: throw StubError(404, "NotFound")
            val requirements = account["rewardRequirements"]?.jsonArray?.takeIf { it.isNotEmpty() }
                ?: throw StubError(404, "NotFound")
            StubResponse.ok(buildJsonObject { put("rewardRequirements", requirements) })
        }

        router.put("/users/{userId}/accounts/{accountId}") { request ->
            val account = account(store, request) ?: throw StubError(404, "NotFound")
            val body = request.json()
            val changes = listOf("lowFundsAlertEnabled", "lowFundsAlertThreshold", "showBalanceAndActivity", "hideInApp", "sortIndex")
                .mapNotNull { key -> body[key]?.let { key to it } }
            save(store, request, account.with(*changes.toTypedArray()))
            StubResponse.noContent()
        }

        // The body lists accounts with their new sort index; every one must be the user's.
        router.put("/users/{userId}/accounts") { request ->
            val user = request.userFromPath()
            val entries = StubStore.json.parseToJsonElement(request.body).jsonArray.map { it.jsonObject }
            val owned = store.ownedBy("accounts", user.welnemexId).associateBy { it.idOf("id") }
            val updated = entries.map { entry ->
                val id = entry.idOf("accountId")
                val account = owned[id] ?: throw StubError(400, "InvalidAccount")
                account.with("sortIndex" to JsonPrimitive(entry["sortIndex"]!!.jsonPrimitive.int))
            }
            updated.forEach { save(store, request, it) }
            StubResponse.noContent()
        }

        // A blank name or one over the limit is refused; the stored name is trimmed.
        router.put("/users/{userId}/accounts/{accountId}/name") { request ->
            val account = account(store, request) ?: throw StubError(404, "NotFound")
            val name = request.json()["name"]?.jsonPrimitive?.content?.trim().orEmpty()
            if (name.isEmpty() || name.length > NAME_LIMIT) throw StubError(400, "InvalidAccountName")
            save(store, request, account.with("name" to JsonPrimitive(name)))
            StubResponse.ok(buildJsonObject { put("name", name) })
        }
    }

    /** The institution of [directoryEntry] as one of the user's connected institutions, which Remove disconnects. */
    fun connect(store: StubStore, user: StubUser, directoryEntry: JsonObject) {
        val institutionId = directoryEntry.text("id")
        store.upsert("connectedInstitutions", "connectionId", buildJsonObject {
            put("ownerId", user.welnemexId)
            put("connectionId", "conn-${user.welnemexId}-$institutionId")
            put("id", institutionId)
            put("name", directoryEntry.text("name"))
        })
    }

    private fun account(store: StubStore, request: StubRequest): JsonObject? {
        val user = request.userFromPath()
        val accountId = request.param("accountId")
        return store.ownedBy("accounts", user.welnemexId).firstOrNull { it.idOf("id") == accountId }
    }

    private fun save(store: StubStore, request: StubRequest, account: JsonObject) =
        store.upsert("accounts", "id", account.with("ownerId" to JsonPrimitive(request.userFromPath().welnemexId)))

    private fun JsonObject.idOf(key: String): String? = this[key]?.jsonObject?.get("id")?.jsonPrimitive?.content
}
