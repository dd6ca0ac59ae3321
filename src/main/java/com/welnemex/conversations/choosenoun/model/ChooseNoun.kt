package com.welnemex.conversations.choosenoun.model

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.model.ConversationId
import java.util.Date

/** An agent's prompt asking the user to pick items of one noun type (Transaction, Account, …). */
data class ChooseNoun(
    val elementId: ChooseNounId,
    val conversationId: ConversationId,
    val author: Author,
    val timestamp: Date,
    val type: String,
)

data class ChooseNounId(val id: String) {
    override fun toString() = id
}
