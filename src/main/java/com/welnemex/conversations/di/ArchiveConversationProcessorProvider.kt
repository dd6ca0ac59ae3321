/*
 * Builds an ArchiveConversationProcessor by resolving the conversation repository, the
 * conversations service and the "io"-tagged coroutine context from Kodein, and passing them to the
 * constructor.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.network.ConversationsService
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.processor.ArchiveConversationProcessor
import kotlin.coroutines.CoroutineContext
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ArchiveConversationProcessorProvider : (NoArgBindingKodein<*>) -> ArchiveConversationProcessor {
    override fun invoke(provider: NoArgBindingKodein<*>): ArchiveConversationProcessor {
        // The "io" tag picks that specific CoroutineContext binding; an untagged lookup would look
        // for a different binding.
        return ArchiveConversationProcessor(
                provider.instance<ConversationRepository>(),
                provider.instance<ConversationsService>(),
                provider.instance<CoroutineContext>("io")
        )
    }
}
