/*
 * Builds a network ConversationOverview from a JSON node by reading each field by name and reading
 * nested values as elements of a given class. The most recent element arrives as an object whose
 * single key is a type name. That key selects which network class the value is read as, and which
 * NetworkMostRecentElement wrapper holds the result. An unrecognised type name becomes null
 * instead of an error.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.SafeJsonNode
import com.welnemex.conversations.attachment.network.NetworkAttachment
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedForm
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedFormSubmission
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.autoReply.network.NetworkAutoReply
import com.welnemex.conversations.choosenoun.network.NetworkChooseNoun
import com.welnemex.conversations.deletion.network.NetworkDeletedElement
import com.welnemex.conversations.message.network.NetworkMessage
import com.welnemex.conversations.noun.network.NetworkNoun

class ConversationOverviewDeserializer :
    JsonNodeDeserializer<ConversationOverview>(ConversationOverview::class.java) {

    /**
     * The starter is read from the JSON key startedBy, not startedByUserId. unreadMessageCount is
     * always read from the node here, so the data class default of zero is never used on this
     * path.
     */
    override fun deserialize(node: SafeJsonNode): ConversationOverview {
        return ConversationOverview(
            conversationId = node.getText("conversationId"),
            participants = node.getElementList(
                    "participants",
                    Participant::class.java
                ),
            unreadMessageCount = node.getInt("unreadMessageCount"),
            mostRecentElement = parseMostRecentElement(node["mostRecentElement"]),
            startedByUserId = node.getElement("startedBy", NetworkUserId::class.java)
        )
    }

    private fun parseMostRecentElement(node: SafeJsonNode): NetworkMostRecentElement? {
        // The node's single key/value pair is taken: the key is the element's type name and the
        // value is the element body, which each branch casts to SafeJsonNode before reading it as
        // its class.
        val firstEntryToValue = node.singleEntry
        return when (firstEntryToValue.first as String) {
            "com.welnemex.conversations.api.AuthenticatedFormSubmission" -> NetworkMostRecentElement_NetworkAuthenticatedFormSubmission(
                (firstEntryToValue.second as SafeJsonNode).getAsElement(
                    NetworkAuthenticatedFormSubmission::class.java
                )
            )
            "com.welnemex.conversations.api.AutoReply" -> NetworkMostRecentElement_NetworkAutoReply(
                (firstEntryToValue.second as SafeJsonNode).getAsElement(
                    NetworkAutoReply::class.java
                )
            )
            "com.welnemex.conversations.api.DeletedElement" -> NetworkMostRecentElement_NetworkDeletedElement(
                (firstEntryToValue.second as SafeJsonNode).getAsElement(
                    NetworkDeletedElement::class.java
                )
            )
            "com.welnemex.conversations.api.Message" -> NetworkMostRecentElement_NetworkMessage(
                (firstEntryToValue.second as SafeJsonNode).getAsElement(
                    NetworkMessage::class.java
                )
            )
            "com.welnemex.conversations.api.ChooseNoun" -> NetworkMostRecentElement_NetworkChooseNoun(
                (firstEntryToValue.second as SafeJsonNode).getAsElement(
                    NetworkChooseNoun::class.java
                )
            )
            "com.welnemex.conversations.api.AuthenticatedForm" -> NetworkMostRecentElement_NetworkAuthenticatedForm(
                (firstEntryToValue.second as SafeJsonNode).getAsElement(
                    NetworkAuthenticatedForm::class.java
                )
            )
            "com.welnemex.conversations.api.Noun" -> NetworkMostRecentElement_NetworkNoun(
                (firstEntryToValue.second as SafeJsonNode).getAsElement(
                    NetworkNoun::class.java
                )
            )
            "com.welnemex.conversations.api.Attachment" -> NetworkMostRecentElement_NetworkAttachment(
                (firstEntryToValue.second as SafeJsonNode).getAsElement(
                    NetworkAttachment::class.java
                )
            )
            else -> null
        }
    }
}
