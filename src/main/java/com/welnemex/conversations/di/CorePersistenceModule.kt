/*
 * Adapts a host's AppPersistenceProvider into the library's PersistenceDependenciesProvider.
 * Thirteen members, twelve data sources and the token storage, are passed through as the host's
 * own lambdas, so the host decides how each is built. The file cache is the only member created
 * here; it is built from two instances resolved by inferred type from the container when the
 * lambda runs, so those bindings must exist before the cache is first requested.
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
import org.kodein.di.generic.instance

/**
 * Holds no state besides the provider reference. Each getter reads the provider's property on
 * every access, so a provider whose properties return different lambdas over time is seen live
 * rather than captured once.
 */
internal class CorePersistenceModule(
        private val appPersistenceProvider: AppPersistenceProvider) : PersistenceDependenciesProvider {
    /**
     * Nothing is invoked here; each forwarded lambda runs only when a caller invokes it with a
     * DKodeinAware receiver, and any failure inside the host's factory surfaces at that point.
     */
    override val conversationLocalDataSource: DKodeinAware.() -> ConversationLocalDataSource
        get() = appPersistenceProvider.conversationLocalDataSource
    override val institutionDataSource: DKodeinAware.() -> InstitutionDataSource
        get() = appPersistenceProvider.institutionDataSource
    override val userDataSource: DKodeinAware.() -> UserDataSource
        get() = appPersistenceProvider.userDataSource
    override val conversationMessagesDataSource: DKodeinAware.() -> ConversationMessagesDataSource
        get() = appPersistenceProvider.conversationMessagesDataSource
    override val agentLocalDataSource: DKodeinAware.() -> AgentLocalDataSource
        get() = appPersistenceProvider.agentLocalDataSource
    override val agentJoinTimeDataSource: DKodeinAware.() -> ConversationAgentJoinTimeDataSource
        get() = appPersistenceProvider.agentJoinTimeDataSource
    override val attachmentLocalDataSource: DKodeinAware.() -> AttachmentLocalDataSource
        get() = appPersistenceProvider.attachmentLocalDataSource
    override val nounDataSource: DKodeinAware.() -> NounDataSource
        get() = appPersistenceProvider.nounDataSource
    override val chooseNounDataSource: DKodeinAware.() -> ChooseNounDataSource
        get() = appPersistenceProvider.chooseNounDataSource
    override val autoReplyDataSource: DKodeinAware.() -> AutoReplyDataSource
        get() = appPersistenceProvider.autoReplyDataSource
    override val deletionDataSource: DKodeinAware.() -> DeletionDataSource
        get() = appPersistenceProvider.deletionDataSource
    override val authenticatedFormsDataSource: DKodeinAware.() -> AuthenticatedFormsDataSource
        get() = appPersistenceProvider.authenticatedFormsDataSource
    /**
     * Token storage is forwarded exactly like the data sources, so it has no special handling in
     * this adapter.
     */
    override val tokenStorage: DKodeinAware.() -> TokenStorage
        get() = appPersistenceProvider.tokenStorage
    /**
     * This is the one dependency the host does not supply, so it cannot be replaced through
     * AppPersistenceProvider. Each call of this lambda constructs a new AndroidFileCache on the
     * app context and the current user.
     */
    override val fileCache: DKodeinAware.() -> FileCache
        get() = { AndroidFileCache(dkodein.instance(), dkodein.instance()) }
}
