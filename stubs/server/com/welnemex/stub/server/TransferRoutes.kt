/*
 * Stand-in server routes of the transfer part: the signed-in user's scheduled transfers (created,
 * edited and deleted through tasks), transfer-only accounts, external accounts (pending and
 * verified, with micro-deposits), member-to-member transfers and account-to-account transfers.
 * Seeded lists: transfers, transferAccounts, externalTransferAccounts,
 * pendingExternalTransferAccounts, routingNumbers, blockedExternalAccounts, memberAccounts.
 */
package com.welnemex.stub.server

import com.welnemex.stub.server.StubTasks.Companion.event
import java.math.BigDecimal
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Registers the routes for scheduled transfers, transfer-only accounts, external accounts with
 * micro-deposit verification, member-to-member transfers and a multi-step account-to-account
 * transfer, all over the store's JSON lists. Most lookups go through the user taken from the path
 * and the records he owns, and each upsert writes the whole changed record with its ownerId set
 * again. Scheduled-transfer changes answer with a task id whose events carry the outcome. The
 * account-to-account flow keeps one aggregationTransfers record per task; the transferClass,
 * fromAccount, toAccount and confirmation routes fill it in that order, and each step appends
 * events to the task. A pending external account moves to the verified list under a new id once
 * the two micro-deposit amounts derived from its pending id come back while its status is Pending.
 * publicExternal strips the full number, the amounts and the attempt count from every external
 * account that is returned.
 */
object TransferRoutes : StubRoutes {
    override fun register(router: Router, store: StubStore) {
        scheduledTransfers(router, store)
        transferOnlyAccounts(router, store)
        externalAccounts(router, store)
        memberTransfers(router, store)
        aggregationTransfers(router, store)
    }

    private fun scheduledTransfers(router: Router, store: StubStore) {
        // A new scheduled transfer between two of the user's transfer accounts.
        router.post("/users/{userId}/transfers") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val amount = body.decimal("amount")
            val from = body.textOrNull("fromTransferAccountId")
            val to = body.textOrNull("toTransferAccountId")
            val accounts = transferAccountIds(store, user)
            val events = when {
                from == null || to == null || from !in accounts || to !in accounts ->
                    listOf(event("TransferAccountsNotFound"))
                from == to -> listOf(event("ScheduledTransferAccountsCannotBeEqual"))
                amount.signum() <= 0 -> listOf(event("ScheduledTransferInvalidAmount"))
                else -> {
                    val transfer = JsonObject(body.filterKeys { it in EDITABLE }) + mapOf(
                        "id" to JsonPrimitive("tr-" + UUID.randomUUID()),
                        "active" to JsonPrimitive(true),
                        "readOnly" to JsonPrimitive(false),
                        "canDelete" to JsonPrimitive(true),
                    )
                    store.upsert("transfers", "id", JsonObject(transfer + ("ownerId" to JsonPrimitive(user.welnemexId))))
                    listOf(event("ScheduledTransferCreationSuccessful", "transfer" to NetworkRoutes.transferJson(JsonObject(transfer))))
                }
            }
            StubResponse.ok(NetworkRoutes.taskIdBody(store.tasks.create(user.welnemexId, events)))
        }

        // 404 for a transfer the user does not hold; 403 asking for high-risk auth when the
        // transfer's "requiresHighRiskAuth" flag is set and the user has not just passed it.
        router.delete("/users/{userId}/transfers/{transferId}") { request ->
            val user = request.userFromPath()
            val transfer = transfer(store, user, request.param("transferId"))
            requireLowRisk(store, user, transfer)?.let { return@delete it }
            store.remove("transfers", "id", request.param("transferId"))
            val taskId = store.tasks.create(user.welnemexId, listOf(event("ScheduledTransferDeletionSuccessful")))
            StubResponse.ok(NetworkRoutes.taskIdBody(taskId))
        }

        router.put("/users/{userId}/transfers/{transferId}") { request ->
            val user = request.userFromPath()
            val transfer = transfer(store, user, request.param("transferId"))
            requireLowRisk(store, user, transfer)?.let { return@put it }
            val body = request.json()
            val amount = body["amount"]?.jsonPrimitive?.content?.toBigDecimalOrNull()
                ?: throw StubError(400, "MissingParameter")
            if (amount.signum() <= 0) throw StubError(400, "InvalidAmount")
            val updated = transfer.with(*body.filterKeys { it in EDITABLE }.map { it.key to it.value }.toTypedArray())
            store.upsert("transfers", "id", updated.with("ownerId" to JsonPrimitive(user.welnemexId)))
            val taskId = store.tasks.create(
                user.welnemexId,
                listOf(event("ScheduledTransferUpdated", "transfer" to NetworkRoutes.transferJson(updated))),
            )
            StubResponse.ok(NetworkRoutes.taskIdBody(taskId))
        }
    }

    private val EDITABLE = setOf(
        "fromTransferAccountId", "toTransferAccountId", "amount", "startDate", "frequencyUnit",
        "frequencyDayOne", "frequencyDayTwo", "frequencyInterval", "transferType", "memo",
    )

    private fun transfer(store: StubStore, user: StubUser, transferId: String): JsonObject =
        store.ownedBy("transfers", user.welnemexId).firstOrNull {
            it["id"]?.jsonPrimitive?.content == transferId
        } ?: throw StubError(404, "NotFound")

    /** A flagged transfer may change only within a few minutes of a passed high-risk authorization. */
    private fun requireLowRisk(store: StubStore, user: StubUser, transfer: JsonObject): StubResponse? {
        if (transfer["requiresHighRiskAuth"] != JsonPrimitive(true)) return null
        val authorizedAt = store.obj("highRiskAuthorization/${user.welnemexId}")?.get("authorizedAt")?.jsonPrimitive?.content?.toLongOrNull()
        if (authorizedAt != null && System.currentTimeMillis() - authorizedAt < HIGH_RISK_AUTHORIZATION_MILLIS) return null
        return StubResponse.json(403, buildJsonObject {
            put("type", "NeedHighRiskAuth")
            put("requiresHighRiskAuth", true)
        })
    }

    private fun transferOnlyAccounts(router: Router, store: StubStore) {
        router.get("/users/{userId}/transferOnlyAccounts") { request ->
            val user = request.userFromPath()
            StubResponse.ok(JsonArray(store.ownedBy("transferAccounts", user.welnemexId).filter { it.text("type") == "TransferOnly" }))
        }
    }

    private fun externalAccounts(router: Router, store: StubStore) {
        router.get("/users/{userId}/externalTransferAccounts") { request ->
            val user = request.userFromPath()
            StubResponse.ok(
                buildJsonObject {
                    put("pending", JsonArray(store.ownedBy(PENDING, user.welnemexId).map(::publicExternal)))
                    put("verified", JsonArray(store.ownedBy(VERIFIED, user.welnemexId).map(::publicExternal)))
                },
            )
        }

        router.get("/routingNumbers/{routingNumber}") { request ->
            val bank = routingNumber(store, request.param("routingNumber")) ?: throw StubError(404, "NotFound")
            StubResponse.ok(buildJsonObject { put("institutionName", bank.text("institutionName")) })
        }

        router.post("/users/{userId}/pendingExternalTransferAccounts") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val routingNumber = body.text("routingNumber")
            val accountNumber = body.text("accountNumber")
            val bank = routingNumber(store, routingNumber) ?: return@post creationRefused("InvalidRoutingNumber")
            if (store.list("blockedExternalAccounts").any { it.text("routingNumber") == routingNumber && it.text("accountNumber") == accountNumber }) {
                return@post creationRefused("AccountBlocked")
            }
            val existing = store.ownedBy(PENDING, user.welnemexId) + store.ownedBy(VERIFIED, user.welnemexId)
            if (existing.any { it.text("routingNumber") == routingNumber && it.text("accountNumber") == accountNumber }) {
                return@post creationRefused("DuplicateAccount")
            }
            val account = buildJsonObject {
                put("id", "pext-" + UUID.randomUUID())
                put("name", body.text("name"))
                put("maskedAccountNumber", "*" + accountNumber.takeLast(4))
                put("type", body.text("externalTransferAccountType"))
                put("institutionName", bank.text("institutionName"))
                put("routingNumber", routingNumber)
                put("depositVerificationStatus", "NotStarted")
                put("expirationDate", JsonNull)
                put("accountNumber", accountNumber)
                put("verificationAttempts", 0)
            }
            store.upsert(PENDING, "id", account.with("ownerId" to JsonPrimitive(user.welnemexId)))
            StubResponse.ok(publicExternal(account))
        }

        // Starts the micro-deposits: two amounts under a dollar, derived from the account's id.
        router.post("/users/{userId}/pendingExternalTransferAccounts/{accountId}/microDeposits") { request ->
            val user = request.userFromPath()
            val account = external(store, PENDING, user, request.param("accountId"))
            if (account.text("depositVerificationStatus") != "NotStarted") {
                return@post StubResponse.json(400, publicExternal(account))
            }
            val seed = Math.floorMod(account.text("id").hashCode(), 9801)
            val amounts = listOf(seed / 99 + 1, seed % 99 + 1).map { JsonPrimitive(BigDecimal(it).movePointLeft(2).toPlainString()) }
            val started = account.with(
                "depositVerificationStatus" to JsonPrimitive("Pending"),
                "microDepositAmounts" to JsonArray(amounts),
            )
            store.upsert(PENDING, "id", started.with("ownerId" to JsonPrimitive(user.welnemexId)))
            StubResponse.ok(publicExternal(started))
        }

        // Right amounts (in either order) verify the account; the third wrong try fails it.
        router.post("/users/{userId}/pendingExternalTransferAccounts/{accountId}/microDepositVerification") { request ->
            val user = request.userFromPath()
            val account = external(store, PENDING, user, request.param("accountId"))
            val body = request.json()
            val sent = listOf(body.decimal("amountOne"), body.decimal("amountTwo")).sorted()
            val expected = account["microDepositAmounts"]?.jsonArray?.map { BigDecimal(it.jsonPrimitive.content) }?.sorted()
            if (account.text("depositVerificationStatus") == "Pending" && expected != null &&
                sent.zip(expected).all { (a, b) -> a.compareTo(b) == 0 }
            ) {
                store.remove(PENDING, "id", account.text("id"))
                val verified = buildJsonObject {
                    put("id", "ext-" + UUID.randomUUID())
                    listOf("name", "maskedAccountNumber", "type", "institutionName", "routingNumber", "accountNumber")
                        .forEach { key -> put(key, account[key] ?: JsonNull) }
                }
                store.upsert(VERIFIED, "id", verified.with("ownerId" to JsonPrimitive(user.welnemexId)))
                StubResponse.ok(publicExternal(verified))
            } else {
                val attempts = (account["verificationAttempts"]?.jsonPrimitive?.int ?: 0) + 1
                val failed = account.with(
                    "verificationAttempts" to JsonPrimitive(attempts),
                    "depositVerificationStatus" to JsonPrimitive(if (attempts >= 3) "Failed" else account.text("depositVerificationStatus")),
                )
                store.upsert(PENDING, "id", failed.with("ownerId" to JsonPrimitive(user.welnemexId)))
                StubResponse.json(400, publicExternal(failed))
            }
        }

        for ((path, list) in listOf("pendingExternalTransferAccounts" to PENDING, "externalTransferAccounts" to VERIFIED)) {
            router.put("/users/{userId}/$path/{accountId}/name") { request ->
                val user = request.userFromPath()
                val account = external(store, list, user, request.param("accountId"))
                val name = request.json().text("name").trim()
                if (name.isEmpty()) throw StubError(400, "InvalidName")
                val renamed = account.with("name" to JsonPrimitive(name))
                store.upsert(list, "id", renamed.with("ownerId" to JsonPrimitive(user.welnemexId)))
                StubResponse.ok(publicExternal(renamed))
            }

            router.get("/users/{userId}/$path/{accountId}/accountNumber") { request ->
                val account = external(store, list, request.userFromPath(), request.param("accountId"))
                StubResponse.ok(buildJsonObject { put("accountNumber", account.text("accountNumber")) })
            }
        }

        router.delete("/users/{userId}/pendingExternalTransferAccounts/{accountId}") { request ->
            val account = external(store, PENDING, request.userFromPath(), request.param("accountId"))
            store.remove(PENDING, "id", account.text("id"))
            StubResponse.noContent()
        }

        // Deletes the scheduled transfers that use the account; the account goes only when all of
        // them could be deleted.
        router.delete("/users/{userId}/externalTransferAccounts/{accountId}") { request ->
            val user = request.userFromPath()
            val account = external(store, VERIFIED, user, request.param("accountId"))
            val id = account.text("id")
            val using = store.ownedBy("transfers", user.welnemexId)
                .filter { it.textOrNull("fromTransferAccountId") == id || it.textOrNull("toTransferAccountId") == id }
            val (deletable, kept) = using.partition { it["canDelete"] != JsonPrimitive(false) }
            deletable.forEach { store.remove("transfers", "id", it.text("id")) }
            val body = buildJsonObject { put("deletedTransfers", JsonArray(deletable.map { JsonPrimitive(it.text("id")) })) }
            if (kept.isEmpty()) {
                store.remove(VERIFIED, "id", id)
                StubResponse.ok(body)
            } else {
                StubResponse.json(400, body)
            }
        }
    }

    /** A refused creation names its error under "error". */
    private fun creationRefused(error: String) = StubResponse.json(400, buildJsonObject { put("error", error) })

    private fun memberTransfers(router: Router, store: StubStore) {
        router.get("/users/{userId}/memberToMemberTransferAccounts") { request ->
            val user = request.userFromPath()
            StubResponse.ok(
                buildJsonObject {
                    put("memberToMemberTransferAccounts", JsonArray(memberFromAccounts(store, user).map { account ->
                        buildJsonObject {
                            put("accountId", account.accountId())
                            put("name", account.text("name"))
                            put("maskedAccountNumber", account.text("maskedAccountNumber"))
                        }
                    }))
                },
            )
        }

        // Moves the amount out of the user's account once the other member's account number and
        // last name match.
        router.post("/users/{userId}/memberToMemberTransfers") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val from = memberFromAccounts(store, user).firstOrNull { it.accountId() == body.textOrNull("fromAccountId") }
                ?: throw StubError(400, "InvalidFromAccount")
            val amount = body.textOrNull("amount")?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
                ?: throw StubError(400, "InvalidTransferAmount")
            store.list("memberAccounts").firstOrNull {
                it.text("accountNumber") == body.textOrNull("toAccountNumber") &&
                    it.text("lastName").equals(body.textOrNull("toMemberLastName"), ignoreCase = true)
            } ?: throw StubError(400, "ToAccountValidationFailed")
            if (amount > BigDecimal(from.text("availableBalance"))) throw StubError(400, "InsufficientFunds")
            debit(store, user, from, amount)
            StubResponse.noContent()
        }
    }

    private fun aggregationTransfers(router: Router, store: StubStore) {
        // One task runs the whole transfer: it offers the transfer classes, and each step's answer
        // adds the next events to it, until the confirmation moves the money and ends it.
        router.post("/users/{userId}/aggregationTransfers") { request ->
            val user = request.userFromPath()
            val classes = listOfNotNull("Internal", "External".takeIf { store.ownedBy(VERIFIED, user.welnemexId).isNotEmpty() })
            val taskId = store.tasks.open(user.welnemexId, listOf(event("TransferClasses", "classes" to JsonArray(classes.map(::JsonPrimitive)))))
            store.upsert(AGGREGATION, "taskId", buildJsonObject {
                put("taskId", taskId)
                put("ownerId", user.welnemexId)
            })
            StubResponse.ok(NetworkRoutes.taskIdBody(taskId))
        }

        router.put("/users/{userId}/aggregationTransfers/{taskId}/transferClass") { request ->
            val user = request.userFromPath()
            val transferClass = request.json().text("transferClass")
            if (transferClass !in setOf("Internal", "External")) throw StubError(400, "InvalidTransferClass")
            val from = memberFromAccounts(store, user).map(::interactiveAccount)
            step(store, user, request, listOf(event("AvailableFromTransferAccounts", "transferAccounts" to JsonArray(from))), "transferClass" to JsonPrimitive(transferClass))
        }

        router.put("/users/{userId}/aggregationTransfers/{taskId}/fromAccount") { request ->
            val user = request.userFromPath()
            val state = aggregation(store, user, request.param("taskId"))
            val id = request.json().text("transferAccountId")
            if (memberFromAccounts(store, user).none { it.accountId() == id }) return@put step(store, user, request, listOf(event("InvalidFromAccount")), end = true)
            val to = toAccounts(store, user, state.text("transferClass"), id)
            step(store, user, request, listOf(event("AvailableToTransferAccounts", "transferAccounts" to JsonArray(to))), "fromAccountId" to JsonPrimitive(id))
        }

        router.put("/users/{userId}/aggregationTransfers/{taskId}/toAccount") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val state = aggregation(store, user, request.param("taskId"))
            val fromId = state.textOrNull("fromAccountId") ?: throw StubError(400, "IncompleteTransfer")
            val toAccounts = toAccounts(store, user, state.text("transferClass"), fromId)
            val to = toAccounts.firstOrNull { it.text("id") == body.text("toAccountId") }
                ?: return@put step(store, user, request, listOf(event("InvalidToAccount")), end = true)
            val amount = body.decimal("amount")
            if (amount.signum() <= 0) throw StubError(400, "InvalidAmount")
            val from = interactiveAccount(memberFromAccounts(store, user).first { it.accountId() == fromId })
            val type = body.textOrNull("underlyingAccountTransferType") ?: "Standard"
            val review = event(
                "ReviewAccountToAccountTransfer",
                "fromTransferAccount" to from, "toTransferAccount" to to,
                "amount" to JsonPrimitive(amount.toPlainString()), "transferType" to JsonPrimitive(type),
            )
            step(store, user, request, listOf(review), "toAccountId" to to.getValue("id"), "amount" to JsonPrimitive(amount.toPlainString()), "transferType" to JsonPrimitive(type))
        }

        // The reviewed transfer is made: the money leaves the from account (and reaches the user's
        // own to account), and the record stays as the confirmed transfer.
        router.put("/users/{userId}/aggregationTransfers/{taskId}/confirmation") { request ->
            val user = request.userFromPath()
            val state = aggregation(store, user, request.param("taskId"))
            if (state.textOrNull("confirmed") != null) throw StubError(400, "AlreadyConfirmed")
            val accounts = store.ownedBy("accounts", user.welnemexId)
            val from = accounts.firstOrNull { it.accountId() == state.textOrNull("fromAccountId") }
            val amount = state.textOrNull("amount")?.let(::BigDecimal)
            if (from == null || amount == null) throw StubError(400, "IncompleteTransfer")
            debit(store, user, from, amount)
            accounts.firstOrNull { it.accountId() == state.textOrNull("toAccountId") }?.let { debit(store, user, it, amount.negate()) }
            step(store, user, request, listOf(event("AccountToAccountConfirmation")), "confirmed" to JsonPrimitive(true), end = true)
        }
    }

    /** Records [values] on the transfer and adds [events] to its task. */
    private fun step(
        store: StubStore,
        user: StubUser,
        request: StubRequest,
        events: List<JsonObject>,
        vararg values: Pair<String, JsonElement>,
        end: Boolean = false,
    ): StubResponse {
        val state = aggregation(store, user, request.param("taskId"))
        store.upsert(AGGREGATION, "taskId", state.with(*values).with("ownerId" to JsonPrimitive(user.welnemexId)))
        if (!store.tasks.append(state.text("taskId"), events, end)) throw StubError(400, "TaskEnded")
        return StubResponse.noContent()
    }

    private fun aggregation(store: StubStore, user: StubUser, taskId: String): JsonObject =
        store.ownedBy(AGGREGATION, user.welnemexId).firstOrNull { it.text("taskId") == taskId } ?: throw StubError(404, "NotFound")

    /** Where [fromId] may send: the user's other accounts, or for an External transfer their verified external accounts. */
    private fun toAccounts(store: StubStore, user: StubUser, transferClass: String, fromId: String): List<JsonObject> =
        if (transferClass == "External") {
            store.ownedBy(VERIFIED, user.welnemexId).map { account ->
                buildJsonObject {
                    put("id", account.text("id"))
                    put("name", account.text("name"))
                    put("maskedAccountNumber", account.textOrNull("maskedAccountNumber"))
                    put("institutionName", account.textOrNull("institutionName"))
                }
            }
        } else {
            store.ownedBy("accounts", user.welnemexId).filter { it.accountId() != fromId }.map(::interactiveAccount)
        }

    private fun interactiveAccount(account: JsonObject): JsonObject = buildJsonObject {
        put("id", account.accountId())
        put("name", account.text("name"))
        put("maskedAccountNumber", account.textOrNull("maskedAccountNumber"))
        put("institutionName", account["institution"]?.jsonObject?.textOrNull("name"))
    }

    /** Takes [amount] off the account's balances (a negative amount adds to them). */
    private fun debit(store: StubStore, user: StubUser, account: JsonObject, amount: BigDecimal) {
        val changed = account.with(
            "balance" to JsonPrimitive(BigDecimal(account.text("balance")).subtract(amount).toPlainString()),
            "availableBalance" to JsonPrimitive(BigDecimal(account.text("availableBalance")).subtract(amount).toPlainString()),
        )
        store.upsert("accounts", "id", changed.with("ownerId" to JsonPrimitive(user.welnemexId)))
    }

    private fun memberFromAccounts(store: StubStore, user: StubUser): List<JsonObject> =
        store.ownedBy("accounts", user.welnemexId).filter { it.textOrNull("type") in setOf("CHECKING", "SAVINGS") }

    private fun JsonObject.accountId(): String = getValue("id").jsonObject.text("id")

    private fun transferAccountIds(store: StubStore, user: StubUser): Set<String> =
        (store.ownedBy("transferAccounts", user.welnemexId) + store.ownedBy(VERIFIED, user.welnemexId)).map { it.text("id") }.toSet()

    private fun routingNumber(store: StubStore, routingNumber: String): JsonObject? =
        store.list("routingNumbers").firstOrNull { it.text("routingNumber") == routingNumber }

    private fun external(store: StubStore, list: String, user: StubUser, id: String): JsonObject =
        store.ownedBy(list, user.welnemexId).firstOrNull { it.text("id") == id } ?: throw StubError(404, "NotFound")

    /** An external account as the app sees it: without its full number and micro-deposit amounts. */
    private fun publicExternal(account: JsonObject): JsonObject =
        JsonObject(account - setOf("accountNumber", "microDepositAmounts", "verificationAttempts"))

    private fun JsonObject.textOrNull(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

    private fun JsonObject.decimal(key: String): BigDecimal =
        textOrNull(key)?.toBigDecimalOrNull() ?: throw StubError(400, "MissingParameter")

    private const val PENDING = "pendingExternalTransferAccounts"
    private const val VERIFIED = "externalTransferAccounts"
    private const val AGGREGATION = "aggregationTransfers"
    private const val HIGH_RISK_AUTHORIZATION_MILLIS = 5 * 60 * 1000L
}
