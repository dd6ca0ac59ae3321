/*
 * Builds an IncomingAttachmentProcessor from six Kodein bindings: the web socket, the attachment,
 * conversation, agent and agents-typing repositories, and the "io" coroutine context. The
 * repository instances are whatever the container's bindings supply, and the processor receives
 * them in a fixed positional order.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.IncomingAttachmentProcessor
import kotlin.coroutines.CoroutineContext
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object IncomingAttachmentProcessorProvider : (NoArgBindingKodein<*>) -> IncomingAttachmentProcessor {
    override fun invoke(provider: NoArgBindingKodein<*>): IncomingAttachmentProcessor {
        // The web socket comes first and the context last, and the four repositories must stay in
        // the constructor's order.
        return IncomingAttachmentProcessor(
                provider.instance<ConversationsWebSocket>(),
                provider.instance<AttachmentRepository>(),
                provider.instance<ConversationRepository>(),
                provider.instance<AgentRepository>(),
                provider.instance<AgentsTypingRepository>(),
                provider.instance<CoroutineContext>("io")
        )
    }
}
