/*
 * Stand-in server routes of the transfer part: editing and deleting the signed-in user's seeded
 * "transfers" records, each through a task.
 */
package com.welnemex.stub.server

import com.welnemex.stub.server.StubTasks.Companion.event
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

object TransferRoutes : StubRoutes {
    override fun register(router: Router, store: StubStore) {
        // 404 for a transfer the user does not hold; 403 asking for high-risk auth when the
        // transfer's "requiresHighRiskAuth" flag is set.
        router.delete("/users/{userId}/transfers/{transferId}") { request ->
            val user = request.userFromPath()
            val transfer = transfer(store, user, request.param("transferId"))
            requireLowRisk(transfer)
            store.remove("transfers", "id", request.param("transferId"))
            val taskId = store.tasks.create(user.welnemexId, listOf(event("ScheduledTransferDeletionSuccessful")))
            StubResponse.ok(NetworkRoutes.taskIdBody(taskId))
        }

        router.put("/users/{userId}/transfers/{transferId}") { request ->
            val user = request.userFromPath()
            val transfer = transfer(store, user, request.param("transferId"))
            requireLowRisk(transfer)
            val body = request.json()
            val amount = body["amount"]?.jsonPrimitive?.content?.toBigDecimalOrNull()
                ?: throw StubError(400, "MissingParameter")
            if (amount.signum() <= 0) throw StubError(400, "InvalidAmount")
            val updated = transfer.with(*body.filterKeys { it in EDITABLE }.map { it.key to it.value }.toTypedArray())
            store.upsert("transfers", "id", updated)
            val taskId = store.tasks.create(
                user.welnemexId,
                listOf(event("ScheduledTransferUpdated", "transfer" to JsonObject(updated - "ownerId"))),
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

    private fun requireLowRisk(transfer: JsonObject) {
        if (transfer["requiresHighRiskAuth"] == JsonPrimitive(true)) throw StubError(403, "HighRiskAuthRequired")
    }
}
