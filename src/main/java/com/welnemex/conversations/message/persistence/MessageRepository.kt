/*
 * Reads messages from a ConversationMessagesDataSource and, on every read path, replaces each
 * message's author with the locally stored agent that has the same user id, when one exists.
 * Flow-returning methods apply this per emission through map, so each new list from storage is
 * hydrated again. Suspend reads hydrate a single nullable result. Writes and deletes go straight
 * to the data source and never touch agents.
 */
package com.welnemex.conversations.message.persistence

import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

public class MessageRepository(
    private val conversationMessagesDataSource: ConversationMessagesDataSource,
    private val agentDataSource: AgentLocalDataSource,
) {
    /**
     * Hydration runs only when storage emits a new list, so a change to a stored agent alone does
     * not produce a new emission.
     */
    public fun getMessages(conversationId: ConversationId): Flow<List<Message>> {
        return conversationMessagesDataSource
            .getMessages(conversationId)
            .map { messages -> hydrateMessagesWithAgent(messages) }
    }

    public fun getMessages(status: MessageStatus): Flow<List<Message>> {
        return conversationMessagesDataSource
            .getMessages(status)
            .map { messages -> hydrateMessagesWithAgent(messages) }
    }

    /**
     * Keeps the first message of each conversation in the data source's timestamp order, hydrates
     * only those and keys them by conversation id. For example, messages for A, B, A give two
     * entries, and A's entry is the first A message. Removing duplicates before hydration means
     * one agent lookup per conversation.
     */
    public fun getNewestMessages(): Flow<Map<ConversationId, Message>> {
        return conversationMessagesDataSource
            .getMessagesOrderedByTimestamp()
            .map { messages ->
                hydrateMessagesWithAgent(messages.distinctBy { it.conversationId })
                    .associateBy { it.conversationId }
            }
    }

    /**
     * A null emission stays null and triggers no agent lookup.
     */
    public fun observeMessage(messageId: MessageId): Flow<Message?> =
        conversationMessagesDataSource
            .observeMessage(messageId)
            .map { message -> message?.let { hydrateMessageWithAgent(it) } }

    public suspend fun getMessage(messageId: MessageId): Message? =
        conversationMessagesDataSource.getMessage(messageId)?.let { message ->
            hydrateMessageWithAgent(message)
        }

    public suspend fun getNewestMessageForConversation(
        conversationId: ConversationId
    ): Message? =
        conversationMessagesDataSource.getNewestMessageForConversation(conversationId)?.let { message ->
            hydrateMessageWithAgent(message)
        }

    public suspend fun saveMessages(messages: List<Message>) {
        conversationMessagesDataSource.save(messages)
    }

    /**
     * Wrapping the message in a one-element list sends single saves through the same batch path as
     * saveMessages.
     */
    public suspend fun saveMessage(message: Message) {
        saveMessages(listOf(message))
    }

    public suspend fun deleteMessage(messageId: MessageId) {
        conversationMessagesDataSource.delete(messageId)
    }

    /**
     * Lookups run one at a time in list order, so the result has the same length and order as the
     * input.
     */
    private suspend fun hydrateMessagesWithAgent(messages: List<Message>): List<Message> =
        messages.map { message -> hydrateMessageWithAgent(message) }

    // Replaces the message author with the locally stored agent, if one is known.
    private suspend fun hydrateMessageWithAgent(message: Message): Message =
        agentDataSource
            .getAgent(message.author.userId)
            .fold(
                { message },
                { agent -> message.copy(author = agent) },
            )
}
