/*
 * Builds a new Conversation from nothing but its most recent element. The id is read from
 * whichever element subtype is given, and every other field starts empty or at a default. The when
 * over subtypes is an expression with no else branch, so it must be exhaustive over
 * MostRecentElement; adding a subtype there stops this from compiling until a matching branch is
 * added here.
 */
package com.welnemex.conversations.conversation

import arrow.core.none
import arrow.core.some
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement
import com.welnemex.conversations.conversation.model.MostRecentElement_Attachment
import com.welnemex.conversations.conversation.model.MostRecentElement_AuthenticatedForm
import com.welnemex.conversations.conversation.model.MostRecentElement_AuthenticatedFormSubmission
import com.welnemex.conversations.conversation.model.MostRecentElement_AutoReply
import com.welnemex.conversations.conversation.model.MostRecentElement_ChooseNoun
import com.welnemex.conversations.conversation.model.MostRecentElement_Deletion
import com.welnemex.conversations.conversation.model.MostRecentElement_Message
import com.welnemex.conversations.conversation.model.MostRecentElement_Noun
import kotlin.collections.emptyList
import kotlin.collections.emptyMap

/**
 * Abstraction for Conversation creation based on [MostRecentElement]
 */
internal interface ConversationCreator {
    /**
     * The element is wrapped as Some; the optional fields start as None, the list and map empty,
     * the number at 0, the flag false and the status Open.
     */
    fun createConversation(
        mostRecentElement: MostRecentElement
    ) = Conversation(
        getConversationId(mostRecentElement),
        none(),
        mostRecentElement.some(),
        emptyList(),
        emptyMap(),
        0,
        ConversationStatus.Open,
        none(),
        false,
        none()
    )

    /**
     * Each branch unwraps value and reads its conversationId, so every subtype's payload must
     * carry one.
     */
    private fun getConversationId(mostRecentElement: MostRecentElement) =
        when (mostRecentElement) {
            is MostRecentElement_Message -> mostRecentElement.value.conversationId
            is MostRecentElement_Attachment -> mostRecentElement.value.conversationId
            is MostRecentElement_ChooseNoun -> mostRecentElement.value.conversationId
            is MostRecentElement_Noun -> mostRecentElement.value.conversationId
            is MostRecentElement_Deletion -> mostRecentElement.value.conversationId
            is MostRecentElement_AuthenticatedForm -> mostRecentElement.value.conversationId
            is MostRecentElement_AuthenticatedFormSubmission ->
                mostRecentElement.value.conversationId
            is MostRecentElement_AutoReply -> mostRecentElement.value.conversationId
        }
}
