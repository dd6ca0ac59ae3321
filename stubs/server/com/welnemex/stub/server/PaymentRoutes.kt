/*
 * Stand-in server routes of the payment part: bill-pay enrollment and configuration, payees
 * (list, create, edit, delete, bill-pay fetch), payments (list since a time, create, update,
 * delete) and a payee's delivery options. Records are the seeded "payees", "payments" and
 * "billPayUsers" of the signed-in user; "paymentsConfiguration" is the institution's.
 */
package com.welnemex.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.math.BigDecimal
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.UUID

object PaymentRoutes : StubRoutes {
    /** Payments still to go out; a payee with such payments is deleted only with them. */
    private val PENDING = setOf("PENDING", "PENDING_SKIP", "SCHEDULED", "RESUBMITTED")
    private val CHECK_TYPES = setOf("CompanyCheck", "PersonCheck")

    override fun register(router: Router, store: StubStore) {
        router.get("/users/{userId}/billpay/configuration") { request ->
            val enrollment = enrollment(store, request.userFromPath().welnemexId) ?: throw StubError(404, "UserNotFound")
            StubResponse.ok(JsonObject(enrollment - "ownerId"))
        }

        router.post("/users/{userId}/billpay/enrollment") { request ->
            val id = request.userFromPath().welnemexId
            val enrollment = enrollment(store, id) ?: buildJsonObject {
                put("ownerId", id)
                put("ssoRequiredPostEnrollment", false)
            }
            store.upsert("billPayUsers", "ownerId", enrollment.with("enrolled" to JsonPrimitive(true)))
            StubResponse.noContent()
        }

        router.post("/users/{userId}/billpay/fetch") { request ->
            enrolledUser(store, request)
            StubResponse.noContent()
        }

        router.get("/users/{userId}/payments/configuration") { request ->
            enrolledUser(store, request)
            StubResponse.ok(store.obj("paymentsConfiguration") ?: throw StubError(404, "NotFound"))
        }

        router.get("/users/{userId}/payees") { request ->
            val id = enrolledUser(store, request)
            StubResponse.ok(buildJsonObject { put("payees", JsonArray(store.ownedBy("payees", id))) })
        }

        router.post("/users/{userId}/payees") { request ->
            val id = enrolledUser(store, request)
            val payee = payeeFrom(request.json()) ?: return@post billPayError(400, "InvalidPayee", "A payee needs a name, a nickname and a type.")
            val created = payee.with(
                "id" to JsonPrimitive("payee-" + UUID.randomUUID()),
                "visibility" to JsonPrimitive("VISIBLE"),
                "lastPaidDate" to JsonNull,
                "activated" to JsonPrimitive(true),
            )
            store.upsert("payees", "id", created.with("ownerId" to JsonPrimitive(id)))
            StubResponse.json(201, created)
        }

        router.put("/users/{userId}/payees/{payeeId}") { request ->
            val id = enrolledUser(store, request)
            val stored = payee(store, id, request.param("payeeId"))
                ?: return@put billPayError(404, "NotFound", "This payee no longer exists.")
            val changes = payeeFrom(request.json()) ?: return@put billPayError(400, "InvalidPayee", "A payee needs a name, a nickname and a type.")
            val updated = JsonObject(stored + changes)
            store.upsert("payees", "id", updated.with("ownerId" to JsonPrimitive(id)))
            StubResponse.ok(updated)
        }

        router.delete("/users/{userId}/payees/{payeeId}") { request ->
            val id = enrolledUser(store, request)
            val payeeId = request.param("payeeId")
            payee(store, id, payeeId) ?: return@delete billPayError(404, "NotFound", "This payee no longer exists.")
            val pending = store.ownedBy("payments", id).filter { it.text("payeeId") == payeeId && it.text("status") in PENDING }
            if (pending.isNotEmpty() && request.query["deletePendingPayments"] != "true") {
                return@delete billPayError(409, "PaymentsPending", "This payee has pending payments.")
            }
            pending.forEach { savePayment(store, id, it.with("status" to JsonPrimitive("STOPPED"))) }
            store.remove("payees", "id", payeeId)
            StubResponse.noContent()
        }

        // Payments changed at or after updatedSince (epoch millis); inactivated lists the ids of
        // payments the server dropped since then.
        router.get("/users/{userId}/payments") { request ->
            val id = enrolledUser(store, request)
            val since = request.query["updatedSince"]?.toLongOrNull() ?: 0
            val changed = store.ownedBy("payments", id).filter { (it["updatedAt"]?.jsonPrimitive?.content?.toLong() ?: 0) >= since }
            val inactivated = store.ownedBy("inactivatedPayments", id)
                .filter { it.text("inactivatedAt").toLong() >= since }
                .map { it.getValue("id") }
            StubResponse.withEtag(request, buildJsonObject {
                put("payments", JsonArray(changed.map { JsonObject(it - "updatedAt") }))
                put("inactivated", JsonArray(inactivated))
            })
        }

        router.post("/users/{userId}/payments") { request ->
            val id = enrolledUser(store, request)
            val body = request.json()
            checkPayment(store, id, body)?.let { return@post it }
            val duplicate = body["duplicatePaymentOverride"]?.jsonPrimitive?.booleanOrNull != true &&
                store.ownedBy("payments", id).any {
                    it.text("payeeId") == body.text("payeeId") && BigDecimal(it.text("amount")).compareTo(BigDecimal(body.text("amount"))) == 0 &&
                        it["schedule"]!!.jsonObject.text("startDate") == body["schedule"]!!.jsonObject.text("startDate") && it.text("status") != "STOPPED"
                }
            if (duplicate) return@post billPayError(409, "DuplicatePayment", "A payment like this one is already scheduled.")
            val payment = paymentFrom(body, "payment-" + UUID.randomUUID())
            savePayment(store, id, payment)
            StubResponse.json(201, payment)
        }

        router.put("/users/{userId}/payments/{paymentId}") { request ->
            val id = enrolledUser(store, request)
            val stored = payment(store, id, request.param("paymentId"))
                ?: return@put billPayError(404, "BillPayError", "This payment no longer exists.")
            if (stored.text("status") !in PENDING) return@put billPayError(400, "BillPayError", "This payment can no longer be changed.")
            val body = request.json()
            checkPayment(store, id, body)?.let { return@put it }
            val payment = paymentFrom(body, stored.text("id"))
            savePayment(store, id, payment)
            StubResponse.ok(payment)
        }

        router.delete("/users/{userId}/payments/{paymentId}") { request ->
            val id = enrolledUser(store, request)
            val stored = payment(store, id, request.param("paymentId"))
                ?: return@delete billPayError(404, "BillPayError", "This payment no longer exists.")
            if (stored.text("status") !in PENDING) return@delete billPayError(400, "BillPayError", "This payment can no longer be canceled.")
            savePayment(store, id, stored.with("status" to JsonPrimitive("STOPPED")))
            StubResponse.noContent()
        }

        // The next 20 business days; check payees take longer and may be rushed for a fee.
        router.get("/users/{userId}/payees/{payeeId}/delivery-options") { request ->
            val id = enrolledUser(store, request)
            val payee = payee(store, id, request.param("payeeId"))
                ?: return@get billPayError(404, "BillPayError", "This payee no longer exists.")
            val configuration = store.obj("paymentsConfiguration") ?: throw StubError(404, "NotFound")
            val isCheck = payee.text("type") in CHECK_TYPES
            val offset = if (isCheck) 5 else 2
            val dates = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.filter { it.isBusinessDay() }.take(20).toList()
            StubResponse.ok(buildJsonObject {
                put("standardDeliveryDates", JsonArray(dates.map { JsonPrimitive(it.toString()) }))
                put("rushOptionChoices", JsonArray(if (!isCheck) emptyList() else listOf(buildJsonObject {
                    put("rushOption", "RUSH")
                    put("estimatedArrival", dates.first().businessDaysLater(1).toString())
                    put("fee", "14.95")
                })))
                put("estimatedStandardDeliveryOffsetForArrival", offset)
                put("fundModel", configuration.getValue("fundModel"))
                put("dateModel", configuration.getValue("dateModel"))
                put("minimumDaysDifferenceForTwiceMonthly", 14)
            })
        }
    }

    private fun enrollment(store: StubStore, welnemexId: String): JsonObject? =
        store.list("billPayUsers").firstOrNull { it["ownerId"]?.jsonPrimitive?.content == welnemexId }

    /** The signed-in user of the path, who must be enrolled in bill pay. */
    private fun enrolledUser(store: StubStore, request: StubRequest): String {
        val id = request.userFromPath().welnemexId
        if (enrollment(store, id)?.get("enrolled")?.jsonPrimitive?.boolean != true) throw StubError(403, "NoAbility")
        return id
    }

    private fun payee(store: StubStore, welnemexId: String, payeeId: String): JsonObject? =
        store.ownedBy("payees", welnemexId).firstOrNull { it.text("id") == payeeId }

    private fun payment(store: StubStore, welnemexId: String, paymentId: String): JsonObject? =
        store.ownedBy("payments", welnemexId).firstOrNull { it.text("id") == paymentId }

    private fun savePayment(store: StubStore, welnemexId: String, payment: JsonObject) = store.upsert(
        "payments",
        "id",
        payment.with("ownerId" to JsonPrimitive(welnemexId), "updatedAt" to JsonPrimitive(System.currentTimeMillis().toString())),
    )

    private fun payeeFrom(body: JsonObject): JsonObject? {
        val fields = listOf("name", "nickname", "type", "subscriberAcctIdWithPayee", "nameOnBill", "phoneNumber")
        val payee = JsonObject(body.filterKeys { it in fields })
        val complete = listOf("name", "nickname", "type").all { payee[it]?.jsonPrimitive?.content?.isNotBlank() == true }
        return payee.takeIf { complete }
    }

    /** The refusal of a payment request, or null when bill pay takes it. */
    private fun checkPayment(store: StubStore, welnemexId: String, body: JsonObject): StubResponse? {
        val payee = payee(store, welnemexId, body.text("payeeId")) ?: return billPayError(400, "BillPayError", "This payee no longer exists.")
        if (payee["activated"]?.jsonPrimitive?.boolean == false) return billPayError(400, "BillPayError", "This payee is not activated yet.")
        val account = store.ownedBy("accounts", welnemexId).firstOrNull { it["id"]!!.jsonObject.text("id") == body.text("accountId") }
        if (account?.get("canCreatePayments")?.jsonPrimitive?.boolean != true) {
            return billPayError(400, "BillPayError", "Payments can't be made from this account.")
        }
        val amount = body.text("amount").toBigDecimalOrNull()
        if (amount == null || amount <= BigDecimal.ZERO) return billPayError(400, "InvalidAmount", "Enter an amount greater than zero.")
        if (account["availableBalance"]?.jsonPrimitive?.content?.toBigDecimalOrNull()?.let { amount > it } == true) {
            return billPayError(400, "InvalidAmount", "The amount is more than the account's available balance.")
        }
        if (payee.text("type") in CHECK_TYPES && payee["address"] == null && body["payeeAddress"].isNullOrEmpty()) {
            return billPayError(400, "MustUpdateAddress", "A check payee needs a mailing address.")
        }
        val startDate = LocalDate.parse(body["schedule"]!!.jsonObject.text("startDate"))
        if (startDate.isBefore(LocalDate.now())) return billPayError(400, "InvalidSchedule", "The payment date can't be in the past.")
        return null
    }

    private fun JsonElement?.isNullOrEmpty() = this == null || this is JsonNull

    /** The payment bill pay schedules: due from its start date, arriving after the payee's offset. */
    private fun paymentFrom(body: JsonObject, id: String): JsonObject {
        val schedule = body["schedule"]!!.jsonObject
        val start = LocalDate.parse(schedule.text("startDate"))
        val rush = schedule["rushOption"]?.jsonPrimitive?.content == "RUSH"
        val recurring = schedule.text("type") == "Recurring"
        val futurePayments = if (recurring) futureDates(schedule, start).map { date ->
            buildJsonObject {
                put("id", "$id-${date}")
                put("processDate", date.toString())
                put("amount", body.text("amount"))
            }
        } else emptyList()
        return buildJsonObject {
            put("id", id)
            put("payeeId", body.text("payeeId"))
            put("accountId", body.text("accountId"))
            put("amount", body.text("amount"))
            put("status", "SCHEDULED")
            put("processDate", start.toString())
            put("estimatedArrival", start.businessDaysLater(if (rush) 1 else 3).toString())
            put("schedule", JsonObject(schedule + ("futurePayments" to JsonArray(futurePayments))))
            body["comment"]?.let { put("comment", it) }
            body["memo"]?.let { put("memo", it) }
        }
    }

    /** The next three dates after [start] by the schedule's frequency, up to its end. */
    private fun futureDates(schedule: JsonObject, start: LocalDate): List<LocalDate> {
        val frequency = schedule["frequency"]!!.jsonObject
        val day = frequency["dayOfMonth"]?.jsonPrimitive?.intOrNull
        val next: (LocalDate) -> LocalDate = when (frequency.text("type")) {
            "Weekly" -> { d -> d.plusWeeks(1) }
            "EveryOtherWeek" -> { d -> d.plusWeeks(2) }
            "EveryFourWeeks" -> { d -> d.plusWeeks(4) }
            "EveryOtherMonth" -> { d -> d.plusMonths(2).onDay(day) }
            "EveryThreeMonths" -> { d -> d.plusMonths(3).onDay(day) }
            "EverySixMonths" -> { d -> d.plusMonths(6).onDay(day) }
            "Annual" -> { d -> d.plusYears(1) }
            else -> { d -> d.plusMonths(1).onDay(day) }
        }
        val expiration = schedule["expiration"] as? JsonObject
        val occurrences = expiration?.get("occurrences")?.jsonPrimitive?.intOrNull
        val until = expiration?.get("expirationDate")?.jsonPrimitive?.content?.let(LocalDate::parse)
        return generateSequence(next(start), next)
            .take(minOf(3, (occurrences ?: 4) - 1).coerceAtLeast(0))
            .takeWhile { until == null || !it.isAfter(until) }
            .toList()
    }

    private fun LocalDate.onDay(day: Int?): LocalDate = if (day == null) this else withDayOfMonth(minOf(day, lengthOfMonth()))

    private fun LocalDate.isBusinessDay() = dayOfWeek != DayOfWeek.SATURDAY && dayOfWeek != DayOfWeek.SUNDAY

    private fun LocalDate.businessDaysLater(days: Int): LocalDate =
        generateSequence(plusDays(1)) { it.plusDays(1) }.filter { it.isBusinessDay() }.drop(days - 1).first()

    private fun billPayError(status: Int, type: String, message: String) = StubResponse.json(status, buildJsonObject {
        put("type", type)
        put("userFriendlyMessage", message)
    })
}
