/*
 * Turns a PersistenceDependenciesProvider's conversationLocalDataSource factory into a function
 * Kodein can use as a no-argument binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import org.kodein.di.bindings.NoArgBindingKodein

internal class ConversationLocalDataSourceProvider(
    private val dependencies: PersistenceDependenciesProvider
) : (NoArgBindingKodein<Any>) -> ConversationLocalDataSource {
    /**
     * The binding context is passed as the receiver of the supplied factory, so it can resolve
     * other bindings while building the data source.
     */
    override fun invoke(provider: NoArgBindingKodein<Any>): ConversationLocalDataSource =
        dependencies.conversationLocalDataSource(provider)
}
