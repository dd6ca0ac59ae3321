/*
 * Builds a SyncConversationsProcessor inside a Kodein binding from two resolved dependencies: the
 * remote-conversations use case and the "io"-tagged CoroutineContext. As a function object, it
 * serves directly as the binding's factory, performing both lookups on every call.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.conversations.sync.processor.SyncConversationsProcessor

import kotlin.coroutines.CoroutineContext

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object SyncConversationsProcessorProvider : (NoArgBindingKodein<*>) -> SyncConversationsProcessor {
    override fun invoke(bindingKodein: NoArgBindingKodein<*>): SyncConversationsProcessor {
        val kodeinAware: DKodeinAware = bindingKodein
        return SyncConversationsProcessor(
            kodeinAware.instance<GetRemoteConversationsUseCase>(),
            kodeinAware.instance<CoroutineContext>(tag = "io")
        )
    }
}
