/*
 * Builds a UserJoinedEventProcessor from a Kodein no-arg binding context, as a function object
 * usable as a binding body. Each invoke casts the context to DKodeinAware, resolves six
 * dependencies and calls the constructor, so every call yields a new processor. Instead of named
 * TypeReference classes, each lookup declares an anonymous TypeReference subclass inline; it
 * captures its generic argument the same way, so adding a dependency needs no separate class.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.UserJoinedEventProcessor
import kotlin.coroutines.CoroutineContext
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

object UserJoinedEventProcessorProvider: (NoArgBindingKodein<out Any>) -> UserJoinedEventProcessor {
    override fun invoke(provider: NoArgBindingKodein<out Any>): UserJoinedEventProcessor {
        // The cast throws ClassCastException if the binding context does not implement
        // DKodeinAware, so this object only works inside a context that does.
        val aware = provider as DKodeinAware
        // Lookups run in constructor parameter order; only the CoroutineContext uses the "io" tag,
        // and the five null-tagged ones resolve untagged bindings.
        return UserJoinedEventProcessor(
                aware.dkodein.Instance(TT(object : TypeReference<ConversationRepository>() {}), null),
                aware.dkodein.Instance(TT(object : TypeReference<AgentJoinTimeRepository>() {}), null),
                aware.dkodein.Instance(TT(object : TypeReference<AgentRepository>() {}), null),
                aware.dkodein.Instance(TT(object : TypeReference<UserDataSource>() {}), null),
                aware.dkodein.Instance(TT(object : TypeReference<ConversationsWebSocket>() {}), null),
                aware.dkodein.Instance(TT(object : TypeReference<CoroutineContext>() {}), "io")
        )
    }
}
