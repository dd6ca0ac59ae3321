/*
 * Resolves the dependencies of IncomingNounProcessor from a Kodein binding context and constructs
 * it, as a function object usable directly as a binding factory. The wiring mirrors the
 * choose-noun provider, except that the first argument is a NounRepository. The context is the one
 * tagged "io"; untagged lookups resolve by type only, and a missing binding stops construction.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.noun.persistence.NounRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.IncomingNounProcessor

import kotlin.coroutines.CoroutineContext

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object IncomingNounProcessorProvider : (NoArgBindingKodein<*>) -> IncomingNounProcessor {
    override fun invoke(bindingKodein: NoArgBindingKodein<*>): IncomingNounProcessor {
        val kodeinAware: DKodeinAware = bindingKodein
        // Constructor arguments are positional, so reordering these lookups would hand the wrong
        // repository to a parameter.
        return IncomingNounProcessor(
            kodeinAware.instance<NounRepository>(),
            kodeinAware.instance<ConversationsWebSocket>(),
            kodeinAware.instance<ConversationRepository>(),
            kodeinAware.instance<AgentsTypingRepository>(),
            kodeinAware.instance<AgentRepository>(),
            kodeinAware.instance<CoroutineContext>(tag = "io")
        )
    }
}
