/*
 * Constructs an IncomingChooseNounProcessor from a Kodein binding context by pulling its
 * repositories, the ConversationsWebSocket and the "io"-tagged CoroutineContext from the
 * container. Being a function object, it plugs straight into a Kodein provider or singleton
 * binding. Lookups run on each invocation, so every dependency must be bound before the processor
 * is first requested.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.IncomingChooseNounProcessor

import kotlin.coroutines.CoroutineContext

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object IncomingChooseNounProcessorProvider :
    (NoArgBindingKodein<*>) -> IncomingChooseNounProcessor {
    override fun invoke(bindingKodein: NoArgBindingKodein<*>): IncomingChooseNounProcessor {
        val kodeinAware: DKodeinAware = bindingKodein
        // Order must match the constructor exactly, because several parameters are repositories
        // that are resolved by type alone.
        return IncomingChooseNounProcessor(
            kodeinAware.instance<ChooseNounRepository>(),
            kodeinAware.instance<ConversationsWebSocket>(),
            kodeinAware.instance<ConversationRepository>(),
            kodeinAware.instance<AgentsTypingRepository>(),
            kodeinAware.instance<AgentRepository>(),
            kodeinAware.instance<CoroutineContext>(tag = "io")
        )
    }
}
