/*
 * Supplies a Kodein no-argument provider that builds an AuthenticatedFormProcessor from bindings.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AuthenticatedFormProcessor
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object AuthenticatedFormProcessorProvider : (NoArgBindingKodein<*>) -> AuthenticatedFormProcessor {
    /**
     * Untagged instance() calls resolve by each parameter's type, while the sixth argument needs a
     * binding tagged "io".
     */
    override fun invoke(provider: NoArgBindingKodein<*>): AuthenticatedFormProcessor =
        AuthenticatedFormProcessor(
            provider.instance(), provider.instance(), provider.instance(), provider.instance(),
            provider.instance(), provider.instance("io")
        )
}
