/*
 * Stand-in server routes of the deposit part: the user's remote deposit limits, the remote deposit
 * (RDC) accounts and their enrollment, and check deposits submitted as multipart forms. Deposits are
 * kept in the "deposits" records and RDC accounts in "rdcAccounts", both owned by the user.
 */
package com.welnemex.stub.server

import com.welnemex.stub.server.StubTasks.Companion.event
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object DepositRoutes : StubRoutes {
    /** The server's deposit policy: deposits and amount a day, within 30 days, and for one check. */
    private const val DAILY_COUNT_LIMIT = 5
    private val DAILY_AMOUNT_LIMIT = BigDecimal("2500.00")
    private const val PERIOD_COUNT_LIMIT = 20
    private val PERIOD_AMOUNT_LIMIT = BigDecimal("10000.00")
    private val SINGLE_AMOUNT_LIMIT = BigDecimal("2000.00")
    private const val PERIOD_DAYS = 30L
    private val DEPOSIT_TYPES = setOf("DEPOSIT", "CHECKING", "SAVINGS", "MONEY_MARKET")

    override fun register(router: Router, store: StubStore) {
        router.get("/v1/users/{userId}/rdcVelocity") { request ->
            val user = request.userFromPath()
            val today = accepted(store, user.welnemexId, LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC))
            val period = accepted(store, user.welnemexId, Instant.now().minusSeconds(PERIOD_DAYS * 86_400))
            StubResponse.ok(buildJsonObject {
                put("dailyDepositsCount", today.size)
                put("dailyDepositsLimit", DAILY_COUNT_LIMIT)
                put("dailyAmount", today.sumOf(::amount).toPlainString())
                put("dailyAmountLimit", DAILY_AMOUNT_LIMIT.toPlainString())
                put("periodDepositsCount", period.size)
                put("periodDepositsLimit", PERIOD_COUNT_LIMIT)
                put("periodAmount", period.sumOf(::amount).toPlainString())
                put("periodAmountLimit", PERIOD_AMOUNT_LIMIT.toPlainString())
                put("singleDepositAmountLimit", SINGLE_AMOUNT_LIMIT.toPlainString())
            })
        }

        router.get("/users/{userId}/rdcAccounts") { request ->
            StubResponse.ok(accountsBody(store, request.userFromPath().welnemexId))
        }

        // The body lists either the account ids to enroll or whole accounts (name, type, accountId).
        // An account of the user is approved at once; one the user does not hold is refused.
        router.post("/users/{userId}/rdcAccounts") { request ->
            val user = request.userFromPath()
            val accounts = store.ownedBy("accounts", user.welnemexId)
            val requested = request.json()["accounts"]?.jsonArray ?: throw StubError(400, "MissingParameter")
            requested.forEach { item ->
                val fields = item as? JsonObject
                val accountId = if (fields == null) item.jsonPrimitive.content else fields["accountId"]?.jsonPrimitive?.content
                val account = accountId?.let { id -> accounts.firstOrNull { it.accountId() == id } }
                if (accountId != null && account == null) throw StubError(400, "InvalidAccount")
                val name = fields?.get("name")?.jsonPrimitive?.content ?: account?.text("name") ?: throw StubError(400, "MissingParameter")
                store.upsert("rdcAccounts", "id", buildJsonObject {
                    put("ownerId", user.welnemexId)
                    put("id", "rdc-" + (accountId ?: name.lowercase().replace(' ', '-')))
                    put("name", name)
                    put("type", fields?.get("type")?.jsonPrimitive?.content ?: "PERSONAL")
                    put("status", "APPROVED")
                    accountId?.let { put("accountId", it) }
                })
            }
            StubResponse.ok(accountsBody(store, user.welnemexId))
        }

        // Multipart form: "json" holds the amount, "front"/"back" the check images. The deposit is
        // settled by the task: rejected above the limits or without images, accepted otherwise.
        router.post("/users/{userId}/rdcAccounts/{rdcAccountId}/deposits") { request ->
            val user = request.userFromPath()
            val rdcAccount = store.ownedBy("rdcAccounts", user.welnemexId)
                .firstOrNull { it.text("id") == request.param("rdcAccountId") } ?: throw StubError(404, "NotFound")
            val parts = multipart(request)
            val fields = parts["json"]?.let { StubStore.json.parseToJsonElement(it).jsonObject } ?: throw StubError(400, "MissingParameter")
            val amount = fields["amount"]?.jsonPrimitive?.content?.toBigDecimalOrNull() ?: throw StubError(400, "InvalidAmount")
            val today = accepted(store, user.welnemexId, LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC))
            val reason = when {
                parts["front"].isNullOrEmpty() || parts["back"].isNullOrEmpty() -> "Both sides of the check are required."
                rdcAccount.text("status") != "APPROVED" -> "This account is not approved for deposits."
                amount > SINGLE_AMOUNT_LIMIT -> "The amount is over the single deposit limit."
                today.size >= DAILY_COUNT_LIMIT || today.sumOf(::amount) + amount > DAILY_AMOUNT_LIMIT -> "The daily deposit limit is reached."
                else -> null
            }
            val events = if (reason != null) {
                listOf(event("DepositRejected", "reason" to JsonPrimitive(reason)))
            } else {
                val deposit = buildJsonObject {
                    put("id", "dep-" + (store.list("deposits").size + 1))
                    put("rdcAccount", rdcAccount)
                    put("status", "ACCEPTED")
                    put("amount", amount.toPlainString())
                    put("createdAt", Instant.now().toString())
                }
                store.upsert("deposits", "id", deposit.with("ownerId" to JsonPrimitive(user.welnemexId)))
                listOf(event("DepositAccepted", "deposit" to deposit))
            }
            StubResponse.ok(NetworkRoutes.taskIdBody(store.tasks.create(user.welnemexId, events)))
        }

        registerEnsenta(router, store)
    }

    /**
     * The Ensenta batch deposit: the user's accounts (by index) to deposit to, batches with their
     * checks (each read at once: accepted up to the single deposit limit), submitting a batch within
     * the daily limit, and the submitted batches as the deposit history. Batches are the user's
     * "ensentaBatches" records.
     */
    private fun registerEnsenta(router: Router, store: StubStore) {
        router.get("/users/{userId}/ensenta/accounts") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject {
                put("accounts", JsonArray(store.ownedBy("accounts", user.welnemexId).mapIndexed { index, account ->
                    buildJsonObject {
                        put("accountIndex", index)
                        put("accountId", account.accountId())
                        put("accountType", account.text("type"))
                        put("maskedAccountNumber", account.text("maskedAccountNumber"))
                        put("name", account.text("name"))
                    }
                }))
                put("endorsementMessage", "Sign the back and write \"For mobile deposit only\".")
                put("limitMessages", JsonArray(listOf(JsonPrimitive("Checks up to ${SINGLE_AMOUNT_LIMIT.toPlainString()} each."))))
            })
        }

        router.get("/users/{userId}/ensenta/deposits") { request ->
            val user = request.userFromPath()
            val deposits = store.ownedBy("ensentaBatches", user.welnemexId).filter { it.containsKey("submittedAt") }
            StubResponse.ok(buildJsonObject { put("deposits", JsonArray(deposits.map { depositOf(store, user.welnemexId, it) })) })
        }

        router.post("/users/{userId}/ensenta/batches") { request ->
            val user = request.userFromPath()
            val index = request.json()["accountIndex"]?.jsonPrimitive?.content?.toIntOrNull() ?: throw StubError(400, "MissingParameter")
            val account = store.ownedBy("accounts", user.welnemexId).getOrNull(index) ?: throw StubError(400, "InvalidAccount")
            val batchId = "batch-" + (store.list("ensentaBatches").size + 1)
            store.upsert("ensentaBatches", "batchId", buildJsonObject {
                put("ownerId", user.welnemexId)
                put("batchId", batchId)
                put("maskedAccountNumber", account.text("maskedAccountNumber"))
                request.json()["note"]?.let { put("note", it) }
                put("items", JsonArray(emptyList()))
            })
            StubResponse.ok(buildJsonObject { put("batchId", batchId) })
        }

        router.post("/users/{userId}/ensenta/batches/{batchId}/items") { request ->
            val (user, batch) = batch(store, request)
            val body = request.json()
            val item = item(body["itemNumber"]?.jsonPrimitive?.content?.toIntOrNull() ?: throw StubError(400, "MissingParameter"), body)
            saveItems(store, user, batch, batch.items().filter { it.text("itemNumber") != item.text("itemNumber") } + item)
            StubResponse.ok(buildJsonObject {
                put("itemNumber", item.text("itemNumber").toInt())
                put("result", itemResult(item))
            })
        }

        router.put("/users/{userId}/ensenta/batches/{batchId}/items/{itemNumber}") { request ->
            val (user, batch) = batch(store, request)
            val number = request.param("itemNumber")
            val old = batch.items().firstOrNull { it.text("itemNumber") == number } ?: throw StubError(404, "NotFound")
            val body = request.json()
            val item = item(number.toInt(), JsonObject(old + body.filterValues { it !is kotlinx.serialization.json.JsonNull }))
            saveItems(store, user, batch, batch.items().map { if (it.text("itemNumber") == number) item else it })
            StubResponse.ok(itemResult(item))
        }

        router.delete("/users/{userId}/ensenta/batches/{batchId}/items/{itemNumber}") { request ->
            val (user, batch) = batch(store, request)
            val items = batch.items().filter { it.text("itemNumber") != request.param("itemNumber") }
            if (items.size == batch.items().size) throw StubError(404, "NotFound")
            saveItems(store, user, batch, items)
            StubResponse.noContent()
        }

        router.get("/users/{userId}/ensenta/batches/{batchId}") { request ->
            val (_, batch) = batch(store, request)
            StubResponse.ok(buildJsonObject {
                put("processedItemNumbers", JsonArray(batch.items().map { JsonPrimitive(it.text("itemNumber").toInt()) }))
            })
        }

        router.get("/users/{userId}/ensenta/batches/{batchId}/items/{itemNumber}") { request ->
            val (_, batch) = batch(store, request)
            val item = batch.items().firstOrNull { it.text("itemNumber") == request.param("itemNumber") } ?: throw StubError(404, "NotFound")
            StubResponse.ok(itemResult(item))
        }

        router.post("/users/{userId}/ensenta/batches/{batchId}/submit") { request ->
            val (user, batch) = batch(store, request)
            val numbers = request.json()["itemNumbers"]?.jsonArray?.map { it.jsonPrimitive.content }?.toSet() ?: throw StubError(400, "MissingParameter")
            val items = batch.items().filter { it.text("itemNumber") in numbers && accepted(it) }
            if (items.isEmpty()) throw StubError(400, "NoChecks")
            val total = items.sumOf(::amount)
            val today = store.ownedBy("ensentaBatches", user).filter { it.containsKey("submittedAt") }
                .filter { Instant.parse(it.text("submittedAt")) >= LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC) }
            if (today.sumOf { b -> b.items().sumOf(::amount) } + total > DAILY_AMOUNT_LIMIT) {
                return@post StubResponse.json(422, buildJsonObject { put("message", "The daily deposit limit of ${DAILY_AMOUNT_LIMIT.toPlainString()} is reached.") })
            }
            val submitted = batch.with("items" to JsonArray(items), "submittedAt" to JsonPrimitive(Instant.now().toString()))
            store.upsert("ensentaBatches", "batchId", submitted.with("ownerId" to JsonPrimitive(user)))
            StubResponse.ok(depositOf(store, user, submitted))
        }
    }

    private fun batch(store: StubStore, request: StubRequest): Pair<String, JsonObject> {
        val user = request.userFromPath().welnemexId
        val batch = store.ownedBy("ensentaBatches", user).firstOrNull { it.text("batchId") == request.param("batchId") }
            ?: throw StubError(404, "NotFound")
        if (batch.containsKey("submittedAt")) throw StubError(400, "BatchSubmitted")
        return user to batch
    }

    private fun JsonObject.items(): List<JsonObject> = this["items"]!!.jsonArray.map { it.jsonObject }

    private fun saveItems(store: StubStore, user: String, batch: JsonObject, items: List<JsonObject>) =
        store.upsert("ensentaBatches", "batchId", batch.with("items" to JsonArray(items), "ownerId" to JsonPrimitive(user)))

    /** A check is kept with its amount and whether both images came. */
    private fun item(number: Int, body: JsonObject): JsonObject = buildJsonObject {
        put("itemNumber", number.toString())
        put("amount", body["amount"]?.jsonPrimitive?.content?.toBigDecimalOrNull()?.toPlainString() ?: throw StubError(400, "InvalidAmount"))
        put("checkFront", body["checkFront"]?.jsonPrimitive?.content.orEmpty())
        put("checkBack", body["checkBack"]?.jsonPrimitive?.content.orEmpty())
    }

    private fun accepted(item: JsonObject): Boolean =
        item.text("checkFront").isNotEmpty() && item.text("checkBack").isNotEmpty() && amount(item) <= SINGLE_AMOUNT_LIMIT

    private fun itemResult(item: JsonObject): JsonObject = buildJsonObject {
        put("accepted", accepted(item))
        put("recognizedAmount", item.text("amount"))
        when {
            item.text("checkFront").isEmpty() || item.text("checkBack").isEmpty() -> put("message", "Both sides of the check are required.")
            amount(item) > SINGLE_AMOUNT_LIMIT -> put("message", "The amount is over the single deposit limit.")
        }
    }

    private fun depositOf(store: StubStore, welnemexId: String, batch: JsonObject): JsonObject {
        val items = batch.items()
        val total = items.sumOf(::amount).toPlainString()
        val receipt = store.ownedBy("ensentaBatches", welnemexId).indexOfFirst { it.text("batchId") == batch.text("batchId") } + 1
        return buildJsonObject {
            put("id", batch.text("batchId"))
            put("maskedAccountNumber", batch.text("maskedAccountNumber"))
            put("receiptNumber", "R" + receipt.toString().padStart(6, '0'))
            put("status", "PENDING")
            put("submittedAmount", total)
            put("adjustmentAmount", "0.00")
            put("currentAmount", total)
            put("numberOfChecks", items.size)
            put("createdAt", batch.text("submittedAt"))
            put("lastStatusAt", batch.text("submittedAt"))
            batch["note"]?.let { put("note", it) }
            put("items", JsonArray(items.map { buildJsonObject { put("itemNumber", it.text("itemNumber").toInt()); put("amount", it.text("amount")); put("status", "PENDING") } }))
        }
    }

    private fun accountsBody(store: StubStore, welnemexId: String): JsonObject {
        val rdcAccounts = store.ownedBy("rdcAccounts", welnemexId)
        val enrolled = rdcAccounts.mapNotNull { it["accountId"]?.jsonPrimitive?.content }.toSet()
        return buildJsonObject {
            put("rdcAccounts", JsonArray(rdcAccounts))
            // Checks are deposited to the user's checking and savings accounts not enrolled yet.
            put("enrollableAccountIds", JsonArray(store.ownedBy("accounts", welnemexId).filter { it.text("type") in DEPOSIT_TYPES }
                .map { it.accountId() }.filter { it !in enrolled }.map(::JsonPrimitive)))
        }
    }

    private fun JsonObject.accountId(): String = this["id"]!!.jsonObject.text("id")

    private fun accepted(store: StubStore, welnemexId: String, since: Instant): List<JsonObject> =
        store.ownedBy("deposits", welnemexId).filter { it.text("status") == "ACCEPTED" && Instant.parse(it.text("createdAt")) >= since }

    private fun amount(deposit: JsonObject): BigDecimal = BigDecimal(deposit.text("amount"))

    /** The form's parts by name, each as text (the images only need to be there). */
    private fun multipart(request: StubRequest): Map<String, String> {
        val boundary = request.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw StubError(400, "MissingParameter")
        return request.body.split("--$boundary").mapNotNull { part ->
            val headers = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"?([^\";\r\n]*)").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
    }
}
