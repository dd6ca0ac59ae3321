/*
 * Resolves six dependencies from the container and builds a new IncomingMessageProcessor from
 * them. Each lookup wraps its own TypeReference subclass in TT, and the tag argument picks among
 * bindings of one type. Only the coroutine context is tagged; the other lookups pass null for the
 * untagged binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import kotlin.coroutines.CoroutineContext
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Binds an [IncomingMessageProcessor] and traverses the DI graph to supply the dependencies required to build a new instance.
 */
internal object IncomingMessageProcessorBinding: (NoArgBindingKodein<*>) -> IncomingMessageProcessor {

    /**
     * Nothing is cached here, so every invocation performs all six lookups and returns a separate
     * processor.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): IncomingMessageProcessor {

        // Throws ClassCastException if the supplied context is not DKodeinAware; every lookup
        // below needs its dkodein.
        val aware = provider as DKodeinAware

        val messageRepository: MessageRepository = aware.dkodein.Instance(TT(IncomingMessageProcessorMessageRepositoryTypeRef()), null)
        val conversationRepository: ConversationRepository = aware.dkodein.Instance(TT(IncomingMessageProcessorConversationRepositoryTypeRef()), null)
        val agentRepository: AgentRepository = aware.dkodein.Instance(TT(IncomingMessageProcessorAgentRepositoryTypeRef()), null)
        val conversationsWebSocket: ConversationsWebSocket = aware.dkodein.Instance(TT(IncomingMessageProcessorConversationsWebSocketTypeRef()), null)
        val agentsTypingRepository: AgentsTypingRepository = aware.dkodein.Instance(TT(IncomingMessageProcessorAgentsTypingRepositoryTypeRef()), null)
        // The "io" tag selects that specific CoroutineContext binding; an untagged one would not
        // match this lookup.
        val ioCoroutineContext: CoroutineContext = aware.dkodein.Instance(TT(IncomingMessageProcessorCoroutineContextTypeRef()), "io")

        // Arguments are positional, so their order must match the constructor's parameter order.
        return IncomingMessageProcessor(
            messageRepository,
            conversationRepository,
            agentRepository,
            conversationsWebSocket,
            agentsTypingRepository,
            ioCoroutineContext
        )
    }

}
