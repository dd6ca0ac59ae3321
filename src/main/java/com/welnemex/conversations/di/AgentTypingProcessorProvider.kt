/*
 * Builds an AgentTypingProcessor from the Kodein container. It looks up the web socket and the two
 * agent repositories by type, and the coroutine context by its "io" tag, then passes them straight
 * into the constructor.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.AgentTypingProcessor
import kotlin.coroutines.CoroutineContext
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object AgentTypingProcessorProvider : (NoArgBindingKodein<*>) -> AgentTypingProcessor {
    override fun invoke(provider: NoArgBindingKodein<*>): AgentTypingProcessor {
        // The arguments are positional, so the order of the lookups must match the constructor's
        // parameter order.
        return AgentTypingProcessor(
                provider.instance<ConversationsWebSocket>(),
                provider.instance<AgentsTypingRepository>(),
                provider.instance<AgentRepository>(),
                provider.instance<CoroutineContext>("io")
        )
    }
}
