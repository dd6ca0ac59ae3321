/*
 * Lists the storage dependencies a host app must supply: local data sources for conversations,
 * messages, agents, attachments, nouns and other features, plus token storage. Each is a lambda
 * with a DKodeinAware receiver, so an implementation can resolve other bindings while building its
 * value. CorePersistenceModule wraps one implementation and hands every member on unchanged as its
 * own PersistenceDependenciesProvider, adding only a file cache.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentLocalDataSource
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

interface AppPersistenceProvider {
    val conversationLocalDataSource: DKodeinAware.() -> ConversationLocalDataSource
    val institutionDataSource: DKodeinAware.() -> InstitutionDataSource
    val userDataSource: DKodeinAware.() -> UserDataSource
    val conversationMessagesDataSource: DKodeinAware.() -> ConversationMessagesDataSource
    val agentLocalDataSource: DKodeinAware.() -> AgentLocalDataSource
    /**
     * The property name is shorter than its type; CorePersistenceModule forwards it under the same
     * agentJoinTimeDataSource name, so both need renaming together.
     */
    val agentJoinTimeDataSource: DKodeinAware.() -> ConversationAgentJoinTimeDataSource
    val attachmentLocalDataSource: DKodeinAware.() -> AttachmentLocalDataSource
    val nounDataSource: DKodeinAware.() -> NounDataSource
    val chooseNounDataSource: DKodeinAware.() -> ChooseNounDataSource
    val autoReplyDataSource: DKodeinAware.() -> AutoReplyDataSource
    val deletionDataSource: DKodeinAware.() -> DeletionDataSource
    val authenticatedFormsDataSource: DKodeinAware.() -> AuthenticatedFormsDataSource
    /**
     * TokenStorage comes from the common network package but is supplied with the persistence
     * sources rather than with AppConfigurationProvider, and it is forwarded the same way.
     */
    val tokenStorage: DKodeinAware.() -> TokenStorage
}
