/*
 * Resolves a message repository, the conversations web socket and the "io" coroutine context, then
 * builds a new SenderMessageProcessor from them. It uses the same TT lookup pattern as the
 * incoming-side binding, with separate type-token classes, so each binding has its own tokens.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.SenderMessageProcessor
import kotlin.coroutines.CoroutineContext
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * Binds a [SenderMessageProcessor] and traverses the DI graph to supply the dependencies required to build a new instance.
 */
internal object SenderMessageProcessorBinding: (NoArgBindingKodein<*>) -> SenderMessageProcessor {

    /**
     * Nothing is cached, so every invocation repeats the three lookups and returns a distinct
     * processor.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): SenderMessageProcessor {

        // Throws ClassCastException if the provider is not DKodeinAware.
        val aware = provider as DKodeinAware

        val messageRepository: MessageRepository = aware.dkodein.Instance(TT(SenderMessageProcessorMessageRepositoryTypeRef()), null)
        val conversationsWebSocket: ConversationsWebSocket = aware.dkodein.Instance(TT(SenderMessageProcessorConversationsWebSocketTypeRef()), null)
        // Only the CoroutineContext bound under "io" matches this lookup.
        val ioCoroutineContext: CoroutineContext = aware.dkodein.Instance(TT(SenderMessageProcessorCoroutineContextTypeRef()), "io")

        // Positional arguments must follow the constructor's parameter order.
        return SenderMessageProcessor(
            messageRepository,
            conversationsWebSocket,
            ioCoroutineContext
        )
    }

}
