/*
 * Registers GetConversationItemsUseCase as a provider binding, so each retrieval builds a fresh
 * instance whose collaborators are all resolved from the container at that moment.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.usecase.GetConversationItemsUseCase
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

internal val uiUseCaseModule: Kodein.Builder.() -> Unit = {

    bind<GetConversationItemsUseCase>() with provider {
        // Each instance() resolves by the parameter's type, failing at retrieval when no binding
        // exists. ioScheduler and ioContext share the tag "io" but need separate bindings, because
        // Kodein keys a binding by type and tag together.
        GetConversationItemsUseCase(
            messageRepository = instance(),
            agentJoinTimeRepository = instance(),
            attachmentRepository = instance(),
            attachmentProgressRepository = instance(),
            nounRepository = instance(),
            chooseNounRepository = instance(),
            conversationRepository = instance(),
            deletionRepository = instance(),
            authenticatedFormsRepository = instance(),
            autoReplyDataSource = instance(),
            fileCache = instance(),
            ioScheduler = instance(tag = "io"),
            uiScheduler = instance(tag = "ui"),
            logger = instance(),
            ioContext = instance(tag = "io")
        )
    }
}
