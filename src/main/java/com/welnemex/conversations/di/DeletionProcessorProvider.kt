/*
 * Supplies a Kodein no-argument provider that builds a DeletionProcessor from eleven resolved
 * bindings.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.DeletionProcessor
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object DeletionProcessorProvider : (NoArgBindingKodein<*>) -> DeletionProcessor {
    /**
     * The first ten arguments resolve by parameter type alone, and the eleventh requires a binding
     * tagged "io".
     */
    override fun invoke(provider: NoArgBindingKodein<*>): DeletionProcessor =
        DeletionProcessor(
            provider.instance(), provider.instance(), provider.instance(),
            provider.instance(), provider.instance(), provider.instance(), provider.instance(),
            provider.instance(), provider.instance(), provider.instance(), provider.instance("io")
        )
}
