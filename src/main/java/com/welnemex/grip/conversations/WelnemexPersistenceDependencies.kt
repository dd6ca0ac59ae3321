/*
 * Gives the conversations module its local storage by implementing AppPersistenceProvider. Each
 * required data source maps to a SQLite-backed adapter around a DAO or local source taken from the
 * UserSessionComponent. Every property is a DKodeinAware lambda that calls provider when invoked,
 * so each adapter is bound to the session component that is current at that moment. Every entry
 * except autoReplyDataSource constructs a fresh adapter on each invocation, and the class holds no
 * state of its own beyond the provider function.
 */
package com.welnemex.grip.conversations

import com.welnemex.android.database.conversation.SqliteAgentDataSource
import com.welnemex.android.database.conversation.SqliteAgentJoinTimeDataSource
import com.welnemex.android.database.conversation.SqliteAttachmentDataSource
import com.welnemex.android.database.conversation.SqliteAuthenticatedFormsDataSource
import com.welnemex.android.database.conversation.SqliteChooseNounDataSource
import com.welnemex.android.database.conversation.SqliteConversationLocalDataSource
import com.welnemex.android.database.conversation.SqliteConversationMessagesDataSource
import com.welnemex.android.database.conversation.SqliteDeletionDataSource
import com.welnemex.android.database.conversation.SqliteInstitutionDataSource
import com.welnemex.android.database.conversation.SqliteNounDataSource
import com.welnemex.android.database.conversation.SqliteTokenStorage
import com.welnemex.android.database.conversation.SqliteUserDataSource
import com.welnemex.conversations.attachment.persistence.AttachmentLocalDataSource
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsDataSource
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.author.persistence.ConversationAgentJoinTimeDataSource
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounDataSource
import com.welnemex.conversations.common.network.TokenStorage
import com.welnemex.conversations.common.persistence.InstitutionDataSource
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import com.welnemex.conversations.deletion.persistence.DeletionDataSource
import com.welnemex.conversations.di.AppPersistenceProvider
import com.welnemex.conversations.message.persistence.ConversationMessagesDataSource
import com.welnemex.conversations.noun.persistence.NounDataSource
import com.welnemex.grip.di.UserSessionComponent

import org.kodein.di.DKodeinAware

/**
 * Takes a function rather than a component, so no UserSessionComponent has to exist when this
 * object is created.
 */
class WelnemexPersistenceDependencies(
    private val provider: () -> UserSessionComponent,
) : AppPersistenceProvider {
    /**
     * Reads currentUserId when the lambda runs and rewraps its id in the conversations module's
     * UserId type. This source shares agentDao with agentLocalDataSource below but is scoped to
     * that user.
     */
    override val agentJoinTimeDataSource: DKodeinAware.() -> ConversationAgentJoinTimeDataSource = {
        SqliteAgentJoinTimeDataSource(provider().agentDao, UserId(provider().currentUserId.id))
    }
    override val agentLocalDataSource: DKodeinAware.() -> AgentLocalDataSource =
        { SqliteAgentDataSource(provider().agentDao) }
    override val attachmentLocalDataSource: DKodeinAware.() -> AttachmentLocalDataSource =
        { SqliteAttachmentDataSource(provider().attachmentDao) }
    override val authenticatedFormsDataSource: DKodeinAware.() -> AuthenticatedFormsDataSource =
        { SqliteAuthenticatedFormsDataSource(provider().authenticatedFormsDao) }
    override val conversationLocalDataSource: DKodeinAware.() -> ConversationLocalDataSource =
        { SqliteConversationLocalDataSource(provider().conversationsDao) }
    override val deletionDataSource: DKodeinAware.() -> DeletionDataSource =
        { SqliteDeletionDataSource(provider().deletionDao) }
    override val institutionDataSource: DKodeinAware.() -> InstitutionDataSource =
        { SqliteInstitutionDataSource(provider().institutionLocalDataSource) }
    override val conversationMessagesDataSource: DKodeinAware.() -> ConversationMessagesDataSource =
        { SqliteConversationMessagesDataSource(provider().conversationMessagesDao) }
    override val nounDataSource: DKodeinAware.() -> NounDataSource = { SqliteNounDataSource(provider().nounDao) }
    override val chooseNounDataSource: DKodeinAware.() -> ChooseNounDataSource =
        { SqliteChooseNounDataSource(provider().chooseNounDao) }
    /**
     * No adapter is built here: the session's autoReplyDao is handed over as is, so its type must
     * itself satisfy AutoReplyDataSource, and whatever instance the component exposes is what
     * callers receive.
     */
    override val autoReplyDataSource: DKodeinAware.() -> AutoReplyDataSource = { provider().autoReplyDao }
    override val tokenStorage: DKodeinAware.() -> TokenStorage = { SqliteTokenStorage(provider().tokenLocalDataSource) }
    override val userDataSource: DKodeinAware.() -> UserDataSource =
        { SqliteUserDataSource(provider().userLocalDataSource) }
}
