/*
 * Kodein provider that builds a ConversationsService from three untagged instances resolved by
 * type and one instance tagged "io".
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.network.ConversationsService
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal val ConversationsServiceProvider: NoArgBindingKodein<Any?>.() -> ConversationsService = {
    ConversationsService(
        instance(),
        instance(),
        instance(),
        instance(tag = "io")
    )
}
