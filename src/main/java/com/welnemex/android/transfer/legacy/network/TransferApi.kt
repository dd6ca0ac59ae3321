/*
 * Declares the Retrofit endpoints that create, edit and delete a user's scheduled transfer, and
 * each returns a Deferred that the caller awaits for a WelnemexResponse. The companion registers
 * the one custom serializer, which writes the EditTransferRequest body of create and edit as JSON
 * fields.
 */
package com.welnemex.android.transfer.legacy.network

import com.welnemex.android.network.GripJsonGenerator
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TransferApi {
    /** 200 with the id of the task that schedules the transfer; 403 may ask for high-risk auth. */
    @POST("/users/{userId}/transfers")
    fun createScheduledTransfer(
        @Path("userId") welnemexId: String,
        @Body request: EditTransferRequest,
    ): Deferred<WelnemexResponse>

    /** 200 with the id of the task that deletes the transfer; 403 may ask for high-risk auth. */
    @DELETE("/users/{userId}/transfers/{transferId}")
    fun deleteScheduledTransfer(
        @Path("userId") welnemexId: String,
        @Path("transferId") transferId: String,
    ): Deferred<WelnemexResponse>

    /** 200 with the id of the task that edits the transfer; 403 may ask for high-risk auth. */
    @PUT("/users/{userId}/transfers/{transferId}")
    fun editScheduledTransfer(
        @Path("userId") welnemexId: String,
        @Path("transferId") transferId: String,
        @Body request: EditTransferRequest,
    ): Deferred<WelnemexResponse>

    /**
     * Supplies the conversion setup for this API: one serializer for request bodies and no custom
     * deserializers.
     */
    companion object : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = listOf(EditTransferRequestSerializer)
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }
}

private object EditTransferRequestSerializer : JsonNodeSerializer<EditTransferRequest>(EditTransferRequest::class.java) {
    override fun serialize(input: EditTransferRequest, jsonGenerator: GripJsonGenerator) {
        // Only the fields of the wrapped transfer are written by this method.
        val transfer = input.transfer
        // Account ids are unwrapped from their optionals, and an absent account passes null to
        // writeStringField.
        jsonGenerator.writeStringField("fromTransferAccountId", transfer.fromTransferAccountId.orNull()?.id)
        jsonGenerator.writeStringField("toTransferAccountId", transfer.toTransferAccountId.orNull()?.id)
        // The amount is sent as a string from toPlainString rather than as a JSON number.
        jsonGenerator.writeStringField("amount", transfer.amount.toPlainString())
        // startDate is written as a long, as held on the transfer.
        jsonGenerator.writeLongField("startDate", transfer.startDate)
        // The frequency unit is sent by its enum name unchanged.
        jsonGenerator.writeStringField("frequencyUnit", transfer.frequency.unit.name)
        // Each frequency day and the interval are written only when present, so an absent one is
        // left out of the body rather than written.
        transfer.frequency.dayOne.orNull()?.let { jsonGenerator.writeLongField("frequencyDayOne", it.toLong()) }
        transfer.frequency.dayTwo.orNull()?.let { jsonGenerator.writeLongField("frequencyDayTwo", it.toLong()) }
        transfer.frequency.interval.orNull()?.let { jsonGenerator.writeLongField("frequencyInterval", it.toLong()) }
        // The server names the type as "ExternalOutbound" for EXTERNAL_OUTBOUND.
        jsonGenerator.writeStringField("transferType", transfer.transferType.name.split('_').joinToString("") { it.lowercase().replaceFirstChar(Char::uppercase) })
        // The memo is unwrapped from its optional and is null when absent.
        jsonGenerator.writeStringField("memo", transfer.memo.orNull())
    }
}
