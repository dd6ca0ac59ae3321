/*
 * Builds a full SDK container for integration tests. It creates eleven SQLite tables under one
 * database manager, a task manager, and two provider objects that answer the configuration and
 * persistence needs of the SDK's modules, then wires them all into one DKodein. Property order
 * matters because Kotlin runs initializers top to bottom: the socket needs stub, the manager needs
 * the tables, and kodein comes last because its block reads app and storage immediately. The
 * providers hand out functions rather than values, so each DAO, data source and registry is built
 * only when one of those functions is called, over the shared manager, tables and taskManager.
 */
package com.welnemex.conversations

import android.content.Context
import com.welnemex.android.conversations.TaskManagerNetworkRegistry
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.conversation.AgentDao
import com.welnemex.android.database.conversation.AgentTable
import com.welnemex.android.database.conversation.AttachmentDao
import com.welnemex.android.database.conversation.AttachmentTable
import com.welnemex.android.database.conversation.AuthenticatedFormSubmissionTable
import com.welnemex.android.database.conversation.AuthenticatedFormTable
import com.welnemex.android.database.conversation.AuthenticatedFormsDao
import com.welnemex.android.database.conversation.AutoReplyDao
import com.welnemex.android.database.conversation.AutoReplyTable
import com.welnemex.android.database.conversation.ChooseNounDao
import com.welnemex.android.database.conversation.ChooseNounTable
import com.welnemex.android.database.conversation.ConversationAgentJoinTimesTable
import com.welnemex.android.database.conversation.ConversationMessagesDao
import com.welnemex.android.database.conversation.ConversationMessagesTable
import com.welnemex.android.database.conversation.ConversationsDao
import com.welnemex.android.database.conversation.ConversationsTable
import com.welnemex.android.database.conversation.DeletionDao
import com.welnemex.android.database.conversation.DeletionTable
import com.welnemex.android.database.conversation.NounDao
import com.welnemex.android.database.conversation.NounTable
import com.welnemex.android.database.conversation.SqliteAgentDataSource
import com.welnemex.android.database.conversation.SqliteAgentJoinTimeDataSource
import com.welnemex.android.database.conversation.SqliteAttachmentDataSource
import com.welnemex.android.database.conversation.SqliteAuthenticatedFormsDataSource
import com.welnemex.android.database.conversation.SqliteChooseNounDataSource
import com.welnemex.android.database.conversation.SqliteConversationLocalDataSource
import com.welnemex.android.database.conversation.SqliteConversationMessagesDataSource
import com.welnemex.android.database.conversation.SqliteDeletionDataSource
import com.welnemex.android.database.conversation.SqliteNounDataSource
import com.welnemex.android.database.databaseManager
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.common.network.ConversationsApiErrorHandler
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.NetworkTaskRegistry
import com.welnemex.conversations.common.network.TOTPConfig
import com.welnemex.conversations.common.network.TokenStorage
import com.welnemex.conversations.common.persistence.InstitutionDataSource
import com.welnemex.conversations.common.persistence.InstitutionId
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.di.AppConfigurationProvider
import com.welnemex.conversations.di.AppPersistenceProvider
import com.welnemex.conversations.di.CoreConfigurationModule
import com.welnemex.conversations.di.CorePersistenceModule
import com.welnemex.conversations.di.NounConfiguration
import com.welnemex.conversations.di.NounConfigurationStorage
import com.welnemex.conversations.di.NounTextsProvider
import com.welnemex.conversations.di.appConfigurationModule
import com.welnemex.conversations.di.coreConfigurationModule
import com.welnemex.conversations.di.networkModule
import com.welnemex.conversations.di.persistenceModule
import com.welnemex.conversations.di.syncModule
import com.welnemex.conversations.di.useCaseModule
import com.welnemex.stub.server.ConversationsSocket
import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import org.kodein.di.DKodein
import org.kodein.di.DKodeinAware
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/**
 * The SDK's container as the app's session module assembles it (core configuration, host
 * configuration, the host's SQLite stores, network, sync and use cases), with the seeded user
 * u-1001 signed in to the stand-in server and its socket.
 */
class ConversationsSdk : AutoCloseable {
    /**
     * Started first, because socket below needs its store and app hands its client to the
     * container.
     */
    val stub = ConversationsServer()
    /**
     * Given the same store as the REST server, so the socket and the REST calls are backed by one
     * set of data.
     */
    val socket: ConversationsSocket = ConversationsSocket.start(stub.server.store)

    /**
     * Each table takes TestSchedulers. The same table objects go both to the manager below and to
     * the DAOs in storage, so the manager and every DAO work on the same instances.
     */
    private val conversations = ConversationsTable(TestSchedulers)
    private val messages = ConversationMessagesTable(TestSchedulers)
    private val agents = AgentTable(TestSchedulers)
    private val joinTimes = ConversationAgentJoinTimesTable(TestSchedulers)
    private val attachments = AttachmentTable(TestSchedulers)
    private val nouns = NounTable(TestSchedulers)
    private val chooseNouns = ChooseNounTable(TestSchedulers)
    private val autoReplies = AutoReplyTable(TestSchedulers)
    private val deletions = DeletionTable(TestSchedulers)
    private val forms = AuthenticatedFormTable(TestSchedulers)
    private val submissions = AuthenticatedFormSubmissionTable(TestSchedulers)
    /**
     * Takes a new random UUID each time an SDK is built, so no two instances pass the same value,
     * together with all eleven tables.
     */
    private val manager = databaseManager(
        UUID.randomUUID(),
        listOf(conversations, messages, agents, joinTimes, attachments, nouns, chooseNouns, autoReplies, deletions, forms, submissions),
    )

    /**
     * Shared by every registry that networkTaskRegistry builds; its listeners ignore cancel and
     * completion.
     */
    private val taskManager = TaskManager(
        object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
        object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
        object : DispatcherProvider {
            override val io = Dispatchers.IO
            override val ui = Dispatchers.Unconfined
        },
    )

    /**
     * Each member is a function with a DKodeinAware receiver, not a value. None of these functions
     * uses the receiver, and each call evaluates its body again.
     */
    private val app = object : AppConfigurationProvider {
        // Robolectric's application object serves as the app context.
        override val appContext: DKodeinAware.() -> Context = { RuntimeEnvironment.getApplication() }
        override val applicationId: DKodeinAware.() -> String = { "org.example.mobile" }
        override val appIconResource: DKodeinAware.() -> Int = { android.R.drawable.sym_def_app_icon }
        override val logger: DKodeinAware.() -> Logger = {
            object : Logger {
                override fun log(message: String) = Unit
                /**
                 * Log messages are dropped, but errors print their stack trace, so failures inside
                 * the SDK still show in the test output.
                 */
                override fun logError(throwable: Throwable) = throwable.printStackTrace()
            }
        }
        // Pinning stays off; the container's client is stub.client, which talks to the local
        // StubServer.
        override val certificatePinningEnabled: DKodeinAware.() -> Boolean = { false }
        override val environment: DKodeinAware.() -> Environment = { Environment.PRODUCTION }
        override val conversationsApiErrorHandler: DKodeinAware.() -> ConversationsApiErrorHandler = {
            object : ConversationsApiErrorHandler {
                override fun onUnauthorizedError() = Unit
                override fun onForbiddenError() = Unit
                override fun onIncorrectTotpCode() = Unit
            }
        }
        // Each call gives a new registry, always over the one taskManager.
        override val networkTaskRegistry: DKodeinAware.() -> NetworkTaskRegistry = { TaskManagerNetworkRegistry(taskManager) }
        override val verboseHttpLogs: DKodeinAware.() -> Boolean = { false }
        // The container's HTTP client is ConversationsServer's, carrying that class's own
        // authentication interceptor and token source.
        override val httpClient: DKodeinAware.() -> io.ktor.client.HttpClient = { stub.client }
        override val nounConfigurationStorage: DKodeinAware.() -> NounConfigurationStorage = {
            object : NounConfigurationStorage {
                /**
                 * Flowable.just emits one empty list and completes, so the SDK sees no supported
                 * nouns.
                 */
                override fun observeSupportedNouns(): Flowable<List<NounConfiguration>> = Flowable.just(emptyList())
            }
        }
        // An empty body compiles only because NounTextsProvider has no abstract members, so every
        // text comes from its defaults.
        override val nounTextsProvider: DKodeinAware.() -> NounTextsProvider = { object : NounTextsProvider {} }
        override val isTestRun: DKodeinAware.() -> Boolean = { true }
    }

    /**
     * Maps each persistence interface to the matching SQLite data source over manager and the
     * tables above. The institution, user and token sources are the exception: they are fixed in
     * memory.
     */
    private val storage = object : AppPersistenceProvider {
        // A getter, not a stored value: each read builds a new AgentDao. The agent and join-time
        // sources below therefore get separate DAOs over the same manager and tables.
        private val agentDao get() = AgentDao(manager, agents, joinTimes)
        override val conversationLocalDataSource: DKodeinAware.() -> com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource =
            { SqliteConversationLocalDataSource(ConversationsDao(manager, conversations)) }
        override val institutionDataSource: DKodeinAware.() -> InstitutionDataSource = {
            object : InstitutionDataSource {
                /**
                 * A fixed institution id; nothing here stores or changes it.
                 */
                override suspend fun getInstitutionId() = InstitutionId("inst-1")
            }
        }
        override val userDataSource: DKodeinAware.() -> UserDataSource = {
            object : UserDataSource {
                /**
                 * Always USER; the join-time source below is handed the same id.
                 */
                override suspend fun getCurrentUserIdSync() = USER
            }
        }
        override val conversationMessagesDataSource: DKodeinAware.() -> com.welnemex.conversations.message.persistence.ConversationMessagesDataSource =
            { SqliteConversationMessagesDataSource(ConversationMessagesDao(manager, messages)) }
        override val agentLocalDataSource: DKodeinAware.() -> com.welnemex.conversations.author.persistence.AgentLocalDataSource =
            { SqliteAgentDataSource(agentDao) }
        override val agentJoinTimeDataSource: DKodeinAware.() -> com.welnemex.conversations.author.persistence.ConversationAgentJoinTimeDataSource =
            { SqliteAgentJoinTimeDataSource(agentDao, USER) }
        override val attachmentLocalDataSource: DKodeinAware.() -> com.welnemex.conversations.attachment.persistence.AttachmentLocalDataSource =
            { SqliteAttachmentDataSource(AttachmentDao(manager, attachments)) }
        override val nounDataSource: DKodeinAware.() -> com.welnemex.conversations.noun.persistence.NounDataSource =
            { SqliteNounDataSource(NounDao(manager, nouns)) }
        override val chooseNounDataSource: DKodeinAware.() -> com.welnemex.conversations.choosenoun.persistence.ChooseNounDataSource =
            { SqliteChooseNounDataSource(ChooseNounDao(manager, chooseNouns)) }
        override val autoReplyDataSource: DKodeinAware.() -> com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource =
            { AutoReplyDao(manager, autoReplies) }
        override val deletionDataSource: DKodeinAware.() -> com.welnemex.conversations.deletion.persistence.DeletionDataSource =
            { SqliteDeletionDataSource(DeletionDao(manager, deletions)) }
        override val authenticatedFormsDataSource: DKodeinAware.() -> com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsDataSource =
            { SqliteAuthenticatedFormsDataSource(AuthenticatedFormsDao(manager, forms, submissions)) }
        // Stores nothing: getJwt and getTotp always return null, and the setters are no-ops.
        // ConversationsServer keeps its token in a separate TokenLocalDataSource, which it hands
        // to the client's interceptors.
        override val tokenStorage: DKodeinAware.() -> TokenStorage = {
            object : TokenStorage {
                override fun setJwt(jwt: String, requestTimestamp: Long) = Unit
                override fun getJwt(): String? = null
                override fun setTotp(totp: TOTPConfig?) = Unit
                override fun getTotp(): TOTPConfig? = null
            }
        }
    }

    /**
     * Declared after app and storage because the block runs during construction and reads both;
     * declared earlier, they would still be null here. networkModule is imported with
     * allowOverride, so the port binding below, marked overrides, may replace a binding from it.
     */
    val kodein: DKodein = Kodein {
        import(coreConfigurationModule(CoreConfigurationModule(app)))
        import(appConfigurationModule(app))
        import(persistenceModule(CorePersistenceModule(storage)))
        import(networkModule(), allowOverride = true)
        import(syncModule())
        import(useCaseModule())
        // The stand-in serves the socket on a port of its own.
        bind<Int>(tag = "port", overrides = true) with provider { socket.port }
    }.direct

    /**
     * Closes the socket before stub. stub.close then closes the client, stops the server and
     * clears the base-URL property.
     */
    override fun close() {
        socket.close()
        stub.close()
    }

    companion object {
        /**
         * The one signed-in user id, shared by userDataSource and the agent join-time source.
         */
        val USER = UserId("u-1001")
    }
}
