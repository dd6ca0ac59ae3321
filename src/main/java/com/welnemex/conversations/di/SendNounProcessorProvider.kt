/*
 * Supplies a Kodein no-argument provider that builds a SendNounProcessor.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.SendNounProcessor
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object SendNounProcessorProvider : (NoArgBindingKodein<*>) -> SendNounProcessor {
    /**
     * Arguments one and two resolve by type alone, while the third looks up the "io"-tagged
     * binding.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): SendNounProcessor =
        SendNounProcessor(provider.instance(), provider.instance(), provider.instance("io"))
}
