/*
 * Constructs an AutoReplyProcessor by resolving its four constructor arguments from the Kodein
 * container. Only the coroutine context is tag-qualified, with "io".
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AutoReplyProcessor
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

/**
 * AutoReplyProcessor
 *   autoReplyDataSource: AutoReplyDataSource
 *   conversationRepository: ConversationRepository
 *   conversationsWebSocket: ConversationsWebSocket
 *   coroutineContext: CoroutineContext(io)
 */
internal object AutoReplyProcessorProvider : Function1<NoArgBindingKodein<*>, AutoReplyProcessor> {
    /**
     * Casting to DKodeinAware is what makes the generic instance() calls below resolvable inside
     * the with-block.
     */
    override fun invoke(it: NoArgBindingKodein<*>): AutoReplyProcessor = with(it as DKodeinAware) {
        // Omitting tag = "io" would fetch an untagged CoroutineContext binding, which is a
        // separate binding from the tagged one.
        AutoReplyProcessor(
            autoReplyDataSource = instance(),
            conversationRepository = instance(),
            conversationsWebSocket = instance(),
            coroutineContext = instance(tag = "io")
        )
    }
}
