/*
 * Declares the factories a host supplies to plug concrete storage into the persistence Kodein
 * module. Each property is a lambda with a DKodeinAware receiver, so an implementation can
 * retrieve other bindings while creating its object. ConversationLocalDataSourceProvider, for
 * example, calls conversationLocalDataSource with the binding context as that receiver.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentLocalDataSource
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsDataSource
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.author.persistence.ConversationAgentJoinTimeDataSource
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounDataSource
import com.welnemex.conversations.common.network.TokenStorage
import com.welnemex.conversations.common.persistence.InstitutionDataSource
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import com.welnemex.conversations.deletion.persistence.DeletionDataSource
import com.welnemex.conversations.message.persistence.ConversationMessagesDataSource
import com.welnemex.conversations.noun.persistence.NounDataSource
import org.kodein.di.DKodeinAware

/**
 * Used to create a new Kodein module
 * @see persistenceModule
 */
interface PersistenceDependenciesProvider {

    /**
     * Where messages will be persisted
     */
    val conversationMessagesDataSource: DKodeinAware.() -> ConversationMessagesDataSource

    /**
     * Where attachments will be persisted
     */
    val attachmentLocalDataSource: DKodeinAware.() -> AttachmentLocalDataSource

    /**
     * Where files will be cached
     */
    val fileCache: DKodeinAware.() -> FileCache
    /**
     * Where tokens will be persisted
     */
    val tokenStorage: DKodeinAware.() -> TokenStorage

    val nounDataSource: DKodeinAware.() -> NounDataSource

    /**
     * AgentRepositoryProvider requests a UserDataSource from the container to build its
     * repository.
     */
    val userDataSource: DKodeinAware.() -> UserDataSource

    val institutionDataSource: DKodeinAware.() -> InstitutionDataSource

    /**
     * ConversationRepositoryProvider takes AutoReplyDataSource straight from the container rather
     * than through a repository.
     */
    val autoReplyDataSource: DKodeinAware.() -> AutoReplyDataSource

    val agentJoinTimeDataSource: DKodeinAware.() -> ConversationAgentJoinTimeDataSource

    val authenticatedFormsDataSource: DKodeinAware.() -> AuthenticatedFormsDataSource

    val deletionDataSource: DKodeinAware.() -> DeletionDataSource

    /**
     * AgentRepositoryProvider and ConversationRepositoryProvider both request an
     * AgentLocalDataSource from the container.
     */
    val agentLocalDataSource: DKodeinAware.() -> AgentLocalDataSource

    /**
     * ConversationLocalDataSourceProvider returns whatever this factory produces.
     */
    val conversationLocalDataSource: DKodeinAware.() -> ConversationLocalDataSource

    val chooseNounDataSource: DKodeinAware.() -> ChooseNounDataSource
}
