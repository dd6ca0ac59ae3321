/*
 * Supplies a Kodein no-argument provider that builds a ReadMarkerProcessor.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ReadMarkerProcessor
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ReadMarkerProcessorProvider : (NoArgBindingKodein<*>) -> ReadMarkerProcessor {
    /**
     * Two arguments resolve by type, and the third requires a binding tagged "io".
     */
    override fun invoke(provider: NoArgBindingKodein<*>): ReadMarkerProcessor =
        ReadMarkerProcessor(provider.instance(), provider.instance(), provider.instance("io"))
}
