/*
 * Writes a NetworkNoun as a JSON object for the API field by field, renaming type to entityType
 * and referenceId to entityId. Optional text and string amounts are wrapped in StringWrapper
 * objects rather than written as bare strings.
 */
package com.welnemex.conversations.noun.network

import com.welnemex.android.network.GripJsonGenerator
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.conversations.common.network.StringWrapper

internal class NounSerializer: JsonNodeSerializer<NetworkNoun>(NetworkNoun::class.java) {

    override fun serialize(input: NetworkNoun, jsonGenerator: GripJsonGenerator) = with(input) {
        jsonGenerator.writeStringField("conversationId", conversationId)
        jsonGenerator.writeStringField("elementId", elementId)
        jsonGenerator.writeObjectField("userId", userId)
        jsonGenerator.writeLongField("timestamp", timestamp)
        jsonGenerator.writeStringField("source", source)
        jsonGenerator.writeStringField("entityType", type)
        jsonGenerator.writeStringField("entityId", referenceId)
        jsonGenerator.writeStringField("title", title)
        jsonGenerator.writeObjectField("details", details?.let(::StringWrapper))
        jsonGenerator.writeObjectField("amount", amount.toJson())
        jsonGenerator.writeObjectField("description", description?.let(::StringWrapper))

    }

    /**
     * Picks the object written under the amount field for each amount variant: Unit yields null, a
     * string is wrapped the same way as details, and a transaction amount is nested in a one-entry
     * map.
     */
    private fun NetworkNounAmount.toJson(): Any? =
        when (this) {
            is NetworkNounAmount_Unit -> null
            is NetworkNounAmount_String -> StringWrapper(value)
            // The API expects the transaction amount wrapped under its type name
            is NetworkNounAmount_NetworkTransactionAmount -> mapOf("com.welnemex.conversations.api.TransactionAmount" to value)
        }
}
