/*
 * Turns a JSON node into a NetworkNoun by reading each field by key, with userId and userDetails
 * read as nested elements and details and description unwrapped from a StringWrapper. The amount
 * goes through parseAmount, which reads an object with a single entry whose key names the amount's
 * type and whose value holds its data.
 */
package com.welnemex.conversations.noun.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.SafeJsonNode
import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.common.network.StringWrapper

internal class NounDeserializer : JsonNodeDeserializer<NetworkNoun>(
    NetworkNoun::class.java
) {

  /**
   * The JSON keys entityType and entityId fill type and referenceId, so these property names
   * differ from the wire names.
   */
  override fun deserialize(node: SafeJsonNode): NetworkNoun =
      NetworkNoun(
          conversationId = node.getText("conversationId"),
          elementId = node.getText("elementId"),
          userId = node.getElement("userId", NetworkUserId::class.java),
          userDetails = node.getNullableElement("userDetails", NetworkUserDetails::class.java),
          timestamp = node.getLong("timestamp"),
          source = node.getText("source"),
          type = node.getText("entityType"),
          referenceId = node.getText("entityId"),
          title = node.getText("title"),
          details = node.getNullableElement("details", StringWrapper::class.java)?.value,
          amount = parseAmount(node),
          description = node.getNullableElement("description", StringWrapper::class.java)?.value,
      )

  // A missing or unrecognized amount falls back to the unit variant.
  private fun parseAmount(node: SafeJsonNode): NetworkNounAmount =
      node.getNullable("amount")
          ?.getSingleEntry()
          ?.let { (amountTypeName, amountNode) ->
              when (amountTypeName) {
                  "string" -> {
                      // A key of string takes the entry's value itself as the plain string amount.
                      amountNode.getString().NetworkNounAmount_string()
                  }
                  "com.welnemex.conversations.api.TransactionAmount" -> {
                      // The fully qualified type name selects the transaction case, built from the
                      // nested amount, accountType and pending fields; any other key gives null
                      // and so the Unit case.
                      NetworkTransactionAmount(
                          amount = amountNode.getText("amount"),
                          accountType = amountNode.getText("accountType"),
                          pending = amountNode.getBoolean("pending")
                      ).NetworkNounAmount_networkTransactionAmount()
                  }
                  else -> null
              }
          } ?: Unit.NetworkNounAmount_unit()
}
