/*
 * Builds the Gson that the conversation calls read and write with, adding custom handling for
 * overviews, nouns, socket events and conversation details. Socket events and history entries
 * arrive as envelopes: an object with exactly one key, the fully qualified type name, whose value
 * is the element itself. elementTypes maps those names to network classes. toElement unwraps an
 * envelope through the same deserialization context, so the adapters registered here also apply to
 * the inner element. An envelope of an unknown type becomes null: a socket event then carries a
 * null element, and a history entry is dropped.
 */
package com.welnemex.conversations.common.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.welnemex.conversations.attachment.network.NetworkAttachment
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedForm
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedFormSubmission
import com.welnemex.conversations.author.network.NetworkUserJoined
import com.welnemex.conversations.autoReply.network.NetworkAutoReply
import com.welnemex.conversations.choosenoun.network.NetworkChooseNoun
import com.welnemex.conversations.conversation.network.ConsumerConversationDetails
import com.welnemex.conversations.conversation.network.ConversationOverview
import com.welnemex.conversations.conversation.network.ConversationOverviewDeserializer
import com.welnemex.conversations.conversation.network.NetworkReadMarker
import com.welnemex.conversations.deletion.network.NetworkDeletedElement
import com.welnemex.conversations.message.network.NetworkMessage
import com.welnemex.conversations.noun.network.NetworkNoun
import com.welnemex.conversations.noun.network.NounDeserializer
import com.welnemex.conversations.noun.network.NounSerializer
import com.welnemex.conversations.sync.model.NetworkKeysTyped
import com.welnemex.conversations.sync.model.WebSocketReceivedEvent

/**
 * The server wraps every conversation element in an object whose one key names its type, e.g.
 * {"com.welnemex.conversations.api.Message": {…}}. These are the types the app reads.
 */
private val elementTypes: Map<String, Class<*>> = mapOf(
    "Message" to NetworkMessage::class.java,
    "Attachment" to NetworkAttachment::class.java,
    "ChooseNoun" to NetworkChooseNoun::class.java,
    "Noun" to NetworkNoun::class.java,
    "DeletedElement" to NetworkDeletedElement::class.java,
    "AuthenticatedForm" to NetworkAuthenticatedForm::class.java,
    "AuthenticatedFormSubmission" to NetworkAuthenticatedFormSubmission::class.java,
    "AutoReply" to NetworkAutoReply::class.java,
    "ReadMarker" to NetworkReadMarker::class.java,
    "KeysTyped" to NetworkKeysTyped::class.java,
    "UserJoined" to NetworkUserJoined::class.java,
).mapKeys { (name, _) -> "com.welnemex.conversations.api.$name" }

/** The element an envelope holds, or null for a type the app does not know. */
private fun JsonElement?.toElement(context: JsonDeserializationContext): Any? {
    // Anything but an object with exactly one entry yields null, including a JSON null, a missing
    // value, an empty object or an object with two keys.
    val entry = (this as? JsonObject)?.entrySet()?.singleOrNull() ?: return null
    // The lookup needs the full prefixed name, e.g. the key "com.welnemex.conversations.api.Noun"
    // reads its value as NetworkNoun, while a bare "Noun" key is unknown and gives null.
    val type = elementTypes[entry.key] ?: return null
    return context.deserialize(entry.value, type)
}

/** The Gson the conversations REST calls and the socket read and write with. */
fun conversationsGson(): Gson = GsonBuilder()
    .registerTypeAdapter(ConversationOverview::class.java, ConversationOverviewDeserializer())
    .registerTypeAdapter(NetworkNoun::class.java, NounDeserializer())
    .registerTypeAdapter(NetworkNoun::class.java, NounSerializer())
    .registerTypeAdapter(
        WebSocketReceivedEvent::class.java,
        JsonDeserializer { json, _, context -> WebSocketReceivedEvent(json.asJsonObject["event"].toElement(context)) },
    )
    .registerTypeAdapter(
        ConsumerConversationDetails::class.java,
        JsonDeserializer { json, _, context ->
            val body = json.asJsonObject
            // conversationId must be present, since asString is called on it directly; a missing
            // history gives an empty list, and a readMarker that is absent or JSON null gives
            // null.
            ConsumerConversationDetails(
                conversationId = body["conversationId"].asString,
                startedBy = context.deserialize(body["startedBy"], com.welnemex.conversations.author.network.NetworkUserId::class.java),
                history = body.getAsJsonArray("history")?.mapNotNull { it.toElement(context) }.orEmpty(),
                readMarker = body["readMarker"]?.takeUnless { it.isJsonNull }
                    ?.let { context.deserialize<NetworkReadMarker>(it, NetworkReadMarker::class.java) },
            )
        },
    )
    .create()
