/*
 * Builds a HydrateMessageAgentDetailsProcessor from a Kodein no-arg binding context; being a
 * function object, it can serve directly as a binding body. Each invoke casts the context to
 * DKodeinAware, which throws ClassCastException if the context is not one, then resolves four
 * dependencies through the named TypeReference classes and calls the constructor with a new
 * instance each time. The arguments are passed in constructor order, so reordering these lookups
 * would mismatch parameters of different types and fail to compile.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.HydrateMessageAgentDetailsProcessor
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object HydrateMessageAgentDetailsProcessorProvider: (NoArgBindingKodein<out Any>) -> HydrateMessageAgentDetailsProcessor {
    override fun invoke(provider: NoArgBindingKodein<out Any>): HydrateMessageAgentDetailsProcessor {
        val aware = provider as DKodeinAware
        // Only the CoroutineContext lookup carries a tag, "io", while the other three pass null
        // and so resolve the untagged bindings for their types.
        return HydrateMessageAgentDetailsProcessor(
                aware.dkodein.Instance(TT(HydrateMessageAgentDetailsAgentRepositoryTypeReference()), null),
                aware.dkodein.Instance(TT(HydrateMessageAgentDetailsAgentServiceTypeReference()), null),
                aware.dkodein.Instance(TT(HydrateMessageAgentDetailsDateTimeFactoryTypeReference()), null),
                aware.dkodein.Instance(TT(HydrateMessageAgentDetailsCoroutineContextTypeReference()), "io")
        )
    }
}
