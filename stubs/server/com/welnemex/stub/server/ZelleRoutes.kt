/*
 * Stand-in server routes of the zelle part: the signed-in user's person-to-person payments and
 * requests ("zellePayments" / "zelleRequests" records: the user's side in "party", the payment or
 * request, its history), saved recipients ("zelleContacts"), and the disclosure ("zelleDisclosure",
 * acceptances kept in "zelleDisclosureAcceptances").
 */
package com.welnemex.stub.server

import java.math.BigDecimal
import java.time.LocalDate
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object ZelleRoutes : StubRoutes {
    override fun register(router: Router, store: StubStore) {
        router.get("/zelle/users/{userId}/activity") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject {
                put("payments", JsonArray(store.ownedBy(PAYMENTS, user.welnemexId).map(::detail)))
                put("requests", JsonArray(store.ownedBy(REQUESTS, user.welnemexId).map(::detail)))
            })
        }

        router.get("/zelle/users/{userId}/payments/{paymentId}") { request ->
            StubResponse.ok(detail(activity(store, request, PAYMENTS, "paymentId")))
        }

        // Only the sender of a pending payment can cancel it; otherwise 409.
        router.post("/zelle/users/{userId}/payments/{paymentId}/cancel") { request ->
            val record = activity(store, request, PAYMENTS, "paymentId")
            val updated = changeStatus(record, "payment", "SENDER", "CANCELED", "Payment canceled")
            store.upsert(PAYMENTS, "id", updated.with("ownerId" to JsonPrimitive(request.user().welnemexId)))
            StubResponse.ok(updated["payment"]!!)
        }

        // A payment to an enrolled saved recipient completes at once; any other waits as pending.
        router.post("/zelle/users/{userId}/payments") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val amount = amountOf(body)
            val accountId = body["accountId"]?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter")
            val other = party(store, user, body["token"]?.jsonObject ?: throw StubError(400, "MissingParameter"))
            val status = if (other.second) "SUCCESS" else "PENDING"
            val id = "zp-${UUID.randomUUID()}"
            val payment = buildJsonObject {
                put("id", JsonPrimitive(id))
                put("sender", me(user, accountId))
                put("recipient", other.first)
                put("amount", JsonPrimitive(amount.toPlainString()))
                put("status", JsonPrimitive(status))
                body["note"]?.let { put("note", it) }
                put("confirmationId", JsonPrimitive(id.takeLast(8).uppercase()))
            }
            store.upsert(PAYMENTS, "id", record(user, id, "SENDER", "payment", payment, status, "Payment sent"))
            StubResponse.json(201, payment)
        }

        router.post("/zelle/users/{userId}/requests") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val amount = amountOf(body)
            val other = party(store, user, body["token"]?.jsonObject ?: throw StubError(400, "MissingParameter"))
            val id = "zr-${UUID.randomUUID()}"
            val item = buildJsonObject {
                put("id", JsonPrimitive(id))
                put("requestor", me(user, null))
                put("responder", other.first)
                put("amount", JsonPrimitive(amount.toPlainString()))
                put("status", JsonPrimitive("PENDING"))
                body["note"]?.let { put("note", it) }
                put("confirmationId", JsonPrimitive(id.takeLast(8).uppercase()))
            }
            store.upsert(REQUESTS, "id", record(user, id, "REQUESTOR", "request", item, "PENDING", "Request sent"))
            StubResponse.json(201, item)
        }

        // Paying a pending request sent to the user: the request completes and a payment to its
        // requestor is made from the chosen account.
        router.post("/zelle/users/{userId}/requests/{requestId}/accept") { request ->
            val user = request.userFromPath()
            val record = activity(store, request, REQUESTS, "requestId")
            val accountId = request.json()["accountId"]?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter")
            val updated = changeStatus(record, "request", "RESPONDER", "SUCCESS", "Request paid")
            store.upsert(REQUESTS, "id", updated.with("ownerId" to JsonPrimitive(user.welnemexId)))
            val item = record["request"]!!.jsonObject
            val id = "zp-${UUID.randomUUID()}"
            val payment = buildJsonObject {
                put("id", JsonPrimitive(id))
                put("sender", me(user, accountId))
                put("recipient", item["requestor"]!!)
                put("amount", item["amount"]!!)
                put("status", JsonPrimitive("SUCCESS"))
                item["note"]?.let { put("note", it) }
                put("confirmationId", JsonPrimitive(id.takeLast(8).uppercase()))
            }
            store.upsert(PAYMENTS, "id", record(user, id, "SENDER", "payment", payment, "SUCCESS", "Payment sent"))
            StubResponse.ok(payment)
        }

        router.get("/zelle/users/{userId}/requests/{requestId}") { request ->
            StubResponse.ok(detail(activity(store, request, REQUESTS, "requestId")))
        }

        // The requestor withdraws a pending request; the responder declines it.
        router.post("/zelle/users/{userId}/requests/{requestId}/cancel") { request ->
            val record = activity(store, request, REQUESTS, "requestId")
            val updated = changeStatus(record, "request", "REQUESTOR", "CANCELED", "Request canceled")
            store.upsert(REQUESTS, "id", updated.with("ownerId" to JsonPrimitive(request.user().welnemexId)))
            StubResponse.ok(updated["request"]!!)
        }

        router.post("/zelle/users/{userId}/requests/{requestId}/reject") { request ->
            val record = activity(store, request, REQUESTS, "requestId")
            val updated = changeStatus(record, "request", "RESPONDER", "REJECTED", "Request declined")
            store.upsert(REQUESTS, "id", updated.with("ownerId" to JsonPrimitive(request.user().welnemexId)))
            StubResponse.ok(updated["request"]!!)
        }

        // Saved recipients whose token matches one asked for (emails ignoring case, numbers by digits).
        router.post("/zelle/users/{userId}/contacts/search") { request ->
            val user = request.userFromPath()
            val wanted = request.json()["tokens"]?.jsonArray.orEmpty().map { tokenKey(it.jsonObject.text("value")) }
            val found = store.ownedBy(CONTACTS, user.welnemexId).filter { tokenKey(tokenOf(it)) in wanted }
            StubResponse.ok(buildJsonObject { put("contacts", JsonArray(found.map { JsonObject(it - "id") })) })
        }

        router.get("/zelle/users/{userId}/contacts") { request ->
            val user = request.userFromPath()
            StubResponse.ok(buildJsonObject { put("contacts", JsonArray(store.ownedBy(CONTACTS, user.welnemexId).map { JsonObject(it - "id") })) })
        }

        router.post("/zelle/users/{userId}/contacts") { request ->
            val user = request.userFromPath()
            val body = request.json()
            val token = body["token"]?.jsonObject ?: throw StubError(400, "MissingParameter")
            val value = token["value"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: throw StubError(400, "MissingParameter")
            if (store.ownedBy(CONTACTS, user.welnemexId).any { tokenKey(tokenOf(it)) == tokenKey(value) }) throw StubError(409, "ContactExists")
            val contact = buildJsonObject {
                put("firstName", body["firstName"] ?: JsonPrimitive(""))
                put("lastName", body["lastName"] ?: JsonPrimitive(""))
                put("token", token)
            }
            store.upsert(CONTACTS, "id", contact.with("id" to JsonPrimitive("${user.welnemexId}:${tokenKey(value)}"), "ownerId" to JsonPrimitive(user.welnemexId)))
            StubResponse.json(201, contact)
        }

        router.delete("/zelle/users/{userId}/contacts/{token}") { request ->
            val user = request.userFromPath()
            val key = tokenKey(request.param("token"))
            store.ownedBy(CONTACTS, user.welnemexId).firstOrNull { tokenKey(tokenOf(it)) == key } ?: throw StubError(404, "NotFound")
            store.remove(CONTACTS, "id", "${user.welnemexId}:$key")
            StubResponse.ok(JsonObject(emptyMap()))
        }

        router.get("/zelle/users/{userId}/disclosure") { request ->
            val user = request.userFromPath()
            val disclosure = store.obj(DISCLOSURE) ?: throw StubError(404, "NotFound")
            StubResponse.ok(disclosure.with("accepted" to JsonPrimitive(accepted(store, user, disclosure.text("id")))))
        }

        // Only the latest disclosure can be accepted.
        router.post("/zelle/users/{userId}/disclosure/{disclosureId}/accept") { request ->
            val user = request.userFromPath()
            val id = request.param("disclosureId")
            if (store.obj(DISCLOSURE)?.text("id") != id) throw StubError(404, "NotFound")
            store.upsert(ACCEPTANCES, "id", buildJsonObject {
                put("id", JsonPrimitive("${user.welnemexId}:$id"))
                put("ownerId", JsonPrimitive(user.welnemexId))
                put("disclosureId", JsonPrimitive(id))
            })
            StubResponse.ok(JsonObject(emptyMap()))
        }
    }

    private const val PAYMENTS = "zellePayments"
    private const val REQUESTS = "zelleRequests"
    private const val CONTACTS = "zelleContacts"
    private const val DISCLOSURE = "zelleDisclosure"
    private const val ACCEPTANCES = "zelleDisclosureAcceptances"

    private fun detail(record: JsonObject): JsonObject = JsonObject(record - "id")

    private fun activity(store: StubStore, request: StubRequest, name: String, param: String): JsonObject =
        store.ownedBy(name, request.userFromPath().welnemexId).firstOrNull { it["id"]?.jsonPrimitive?.content == request.param(param) }
            ?: throw StubError(404, "NotFound")

    /** [record] with its payment or request moved to [status] and a history entry for today. */
    private fun changeStatus(record: JsonObject, key: String, party: String, status: String, description: String): JsonObject {
        val item = record[key]!!.jsonObject
        if (record.text("party") != party || item.text("status") != "PENDING") throw StubError(409, "NotPending")
        val entry = buildJsonObject {
            put("status", JsonPrimitive(status))
            put("date", JsonPrimitive(LocalDate.now().toString()))
            put("description", JsonPrimitive(description))
        }
        return record.with(
            key to item.with("status" to JsonPrimitive(status)),
            "history" to JsonArray(listOf(entry) + record["history"]?.jsonArray.orEmpty()),
        )
    }

    private fun amountOf(body: JsonObject): BigDecimal {
        val amount = body["amount"]?.jsonPrimitive?.content?.toBigDecimalOrNull() ?: throw StubError(400, "MissingParameter")
        if (amount.signum() <= 0) throw StubError(400, "InvalidAmount")
        return amount
    }

    private fun me(user: StubUser, accountId: String?): JsonObject = buildJsonObject {
        put("firstName", user.profile["firstName"] ?: JsonPrimitive(""))
        put("lastName", user.profile["lastName"] ?: JsonPrimitive(""))
        put("token", buildJsonObject {
            put("value", user.profile["email"] ?: JsonPrimitive(user.username))
            put("type", JsonPrimitive("EMAIL"))
        })
        accountId?.let { put("accountId", JsonPrimitive(it)) }
    }

    /** The other side named by [token]: a saved recipient's names, and whether he is enrolled. */
    private fun party(store: StubStore, user: StubUser, token: JsonObject): Pair<JsonObject, Boolean> {
        val key = tokenKey(token["value"]?.jsonPrimitive?.content ?: throw StubError(400, "MissingParameter"))
        val contact = store.ownedBy(CONTACTS, user.welnemexId).firstOrNull { tokenKey(tokenOf(it)) == key }
        return buildJsonObject {
            put("firstName", contact?.get("firstName") ?: JsonPrimitive(""))
            put("lastName", contact?.get("lastName") ?: JsonPrimitive(""))
            put("token", token)
        } to (contact?.get("enrolledFirstName") != null)
    }

    private fun record(user: StubUser, id: String, party: String, key: String, item: JsonObject, status: String, description: String) =
        buildJsonObject {
            put("ownerId", JsonPrimitive(user.welnemexId))
            put("id", JsonPrimitive(id))
            put("party", JsonPrimitive(party))
            put(key, item)
            put("history", JsonArray(listOf(buildJsonObject {
                put("status", JsonPrimitive(status))
                put("date", JsonPrimitive(LocalDate.now().toString()))
                put("description", JsonPrimitive(description))
            })))
        }

    private fun tokenOf(contact: JsonObject): String = contact["token"]!!.jsonObject.text("value")

    private fun tokenKey(value: String): String =
        if (value.contains("@")) value.trim().lowercase() else value.filter(Char::isDigit).takeLast(10)

    private fun accepted(store: StubStore, user: StubUser, id: String): Boolean =
        store.ownedBy(ACCEPTANCES, user.welnemexId).any { it["disclosureId"]?.jsonPrimitive?.content == id }
}
