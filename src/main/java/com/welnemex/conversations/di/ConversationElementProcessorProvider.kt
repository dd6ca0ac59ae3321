/*
 * Supplies a Kodein no-argument provider that builds a ConversationElementProcessor entirely from
 * untagged bindings.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ConversationElementProcessor
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ConversationElementProcessorProvider : (NoArgBindingKodein<*>) -> ConversationElementProcessor {
    /**
     * Each instance() call infers its lookup type from the constructor parameter it fills.
     */
    override fun invoke(provider: NoArgBindingKodein<*>): ConversationElementProcessor =
        ConversationElementProcessor(provider.instance(), provider.instance(), provider.instance(), provider.instance())
}
