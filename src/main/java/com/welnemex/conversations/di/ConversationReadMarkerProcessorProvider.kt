/*
 * Creates a ConversationReadMarkerProcessor from the conversation repository, the shared
 * ConversationsWebSocket binding and the "io" coroutine context, all resolved from the Kodein
 * container at call time.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.ConversationReadMarkerProcessor
import kotlin.coroutines.CoroutineContext
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ConversationReadMarkerProcessorProvider : (NoArgBindingKodein<*>) -> ConversationReadMarkerProcessor {
    override fun invoke(provider: NoArgBindingKodein<*>): ConversationReadMarkerProcessor {
        // The repository comes before the web socket here, which is the reverse of the typing
        // processor's constructor.
        return ConversationReadMarkerProcessor(
                provider.instance<ConversationRepository>(),
                provider.instance<ConversationsWebSocket>(),
                provider.instance<CoroutineContext>("io")
        )
    }
}
