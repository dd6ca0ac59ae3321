/*
 * Builds the message center of a signed-in device for Robolectric screen tests. ConversationsSdk
 * supplies the stub server, a Ktor client and the Kodein instances. Messages and alerts live in
 * one SQLite database stamped by a clock the test controls, and sync use cases fill them from the
 * server. The init block fetches the primary institution over Retrofit, overrides its
 * conversationsEnabled flag and stores it in memory. The list view-model factory and
 * MessageFragmentFactory are built over all of this. Property initializers and the init block run
 * in the order written, so the institution is stored before those factories are created.
 */
package com.welnemex.android.message

import com.welnemex.android.alert.KtorAlertNetworkService
import com.welnemex.android.alert.usecase.DeleteAlertsUseCase
import com.welnemex.android.alert.usecase.MarkAlertAsReadUseCase
import com.welnemex.android.alert.usecase.SyncAlertsUseCase
import com.welnemex.android.common.ui.darkmode.DarkModeDetector
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.alert.AlertTable
import com.welnemex.android.database.alert.SqliteAlertDao
import com.welnemex.android.database.alert.SqliteAlertLocalDataSource
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.message.MessageTable
import com.welnemex.android.database.message.SqliteMessageDao
import com.welnemex.android.database.message.SqliteMessageLocalDataSource
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.network.PrimaryInstitutionResult
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.message.network.MessageApi
import com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewModelFactory
import com.welnemex.android.message.presentation.list.MessageListViewModelFactory
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewModelFactory
import com.welnemex.android.message.usecase.DeleteMessagesUseCase
import com.welnemex.android.message.usecase.MarkMessageAsReadUseCase
import com.welnemex.android.message.usecase.MessagesChangeProcessor
import com.welnemex.android.message.usecase.ObserveAlertDetailsViewStateUseCase
import com.welnemex.android.message.usecase.ObserveMessageDetailsUseCase
import com.welnemex.android.message.usecase.ObserveMessageListItemsUseCase
import com.welnemex.android.message.usecase.SyncMessagesUseCase
import com.welnemex.android.message.view.MessageDualPaneViewModelFactory
import com.welnemex.android.message.view.MessageFragmentFactory
import com.welnemex.android.message.view.StartAConversationViewModelFactory
import com.welnemex.android.message.view.WelnemexMobileConversationDetailsViewModelFactory
import com.welnemex.android.network.gsonBuilder
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.retrofit
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.NetworkConversionProvider
import kotlinx.coroutines.Dispatchers
import com.welnemex.android.utils.DateUtil
import com.welnemex.conversations.ConversationsSdk
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.kodein.di.generic.instance
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/**
 * The message center as a signed-in device holds it: the stand-in server, the messages and alerts
 * in SQLite, the synced primary institution, the conversations SDK, and the part's fragment
 * factory over all of them.
 */
class MessageCenter(conversationsEnabled: Boolean = false) : AutoCloseable {
    /**
     * The server and the Ktor client used for alerts both come from this SDK's stub, and close
     * shuts the SDK.
     */
    val sdk = ConversationsSdk()
    val server = sdk.stub.server
    /**
     * The first seeded user is the one signed in, for the token and for the stored current user.
     */
    private val seededUser = server.store.users.first()
    /**
     * Sent as the raw Authorization header value on every Retrofit request.
     */
    val token = server.store.auth.issueToken(seededUser)
    /**
     * Unconfined for both io and ui, so coroutines start on the calling thread.
     */
    val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.Unconfined
        override val ui = Dispatchers.Unconfined
    }
    private val errorHandler = DefaultApiErrorHandler(StubServerSession.PostedEvents())
    /**
     * RequireCurrentUserUseCase reads this user, built from the seeded user's id and username.
     */
    private val storedUser = StubServerSession.StoredUser().apply {
        user = UserVo(welnemexId = seededUser.welnemexId, username = seededUser.username)
    }

    /** Retrofit as the app builds it, signed in with [token]. */
    private fun retrofitFor(conversion: NetworkConversionProvider) = retrofit(
        server.baseUrl,
        gsonBuilder(conversion.serializers, conversion.deserializers).create(),
        WelnemexJsonBuilder.sharedJson,
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token).build())
        }.build(),
        dispatchers,
    )
    /**
     * Both clock methods return now, so any read or change timestamp equals now, 1000 unless a
     * test changes it.
     */
    var now = 1_000L
    val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = now
        override fun elapsedRealtime() = now
    }
    private val messageTable = MessageTable(TestSchedulers)
    private val alertTable = AlertTable(TestSchedulers)
    /**
     * One randomly named database holds both tables, so each center starts empty.
     */
    private val manager = databaseManager(UUID.randomUUID(), listOf(messageTable, alertTable))
    val messages = SqliteMessageLocalDataSource(SqliteMessageDao(manager, messageTable, clock))
    val alerts = SqliteAlertLocalDataSource(SqliteAlertDao(manager, alertTable, clock))
    val currentUser = RequireCurrentUserUseCase(storedUser)
    /**
     * MessageApi itself serves as the conversion provider for Gson and JSON.
     */
    val api: MessageApi = retrofitFor(MessageApi).create(MessageApi::class.java)
    /**
     * Writes what it pulls from the server into messages for the current user.
     */
    val syncMessages = SyncMessagesUseCase(api, errorHandler, messages, currentUser)
    val changeProcessor = MessagesChangeProcessor(currentUser, api, messages, errorHandler)
    /**
     * Alerts go through the SDK's Ktor client rather than Retrofit.
     */
    private val alertService = KtorAlertNetworkService(sdk.stub.client, errorHandler)
    /**
     * Fills the alert store, which the alert-details screen and the list read.
     */
    val syncAlerts = SyncAlertsUseCase(alertService, alerts, currentUser)

    /** The primary institution, kept in memory as the database part keeps it on disk. */
    val institutions = object : InstitutionLocalDataSource {
        // Null until the init block stores the institution from the server.
        val primary = MutableStateFlow<PrimaryInstitution?>(null)
        override fun changePrimaryInstitutionId(id: InstitutionId) = Unit
        override suspend fun getPrimaryInstitution() = primary.value
        // Only the primary institution is kept: lookups by id give null and the institution list
        // is always empty.
        override suspend fun getInstitution(id: InstitutionId): Institution? = null
        override fun observePrimaryInstitution() = primary
        override fun observeInstitutions() = MutableStateFlow(emptyList<Institution>())
        // Emits Unit each time primary changes.
        override fun observeContentChanges() = primary.map { }
        override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) { primary.value = primaryInstitution }
        override suspend fun updateInstitution(institution: Institution) = Unit
        override suspend fun deleteInstitutionById(id: InstitutionId) = Unit
    }

    init {
        runBlocking {
            val syncApi = retrofitFor(SyncApi).create(SyncApi::class.java)
            // await blocks inside runBlocking. body reads the response as
            // PrimaryInstitutionResult, and its institution is the one stored.
            val institution = syncApi.getPrimaryInstitution("u-1001", "inst-1", null).await()
                .body(PrimaryInstitutionResult::class.java).institution
            // Read with Gson, the abilities may hold nulls that copy() refuses; the flag is set in place.
            institution.abilities.javaClass.getDeclaredField("conversationsEnabled").apply { isAccessible = true }
                .setBoolean(institution.abilities, conversationsEnabled)
            // From here, getPrimaryInstitution and observePrimaryInstitution give this institution
            // with the chosen flag.
            institutions.updatePrimaryInstitution(institution)
        }
    }

    /**
     * The unnamed arguments come from the SDK's Kodein by their expected types.
     */
    val listViewModelFactory = MessageListViewModelFactory(
        ObserveMessageListItemsUseCase(sdk.kodein.instance(), messages, alerts, ObservePrimaryInstitutionUseCase(institutions)),
        sdk.kodein.instance(),
        sdk.kodein.instance(),
        MarkAlertAsReadUseCase(alerts, clock),
        MarkMessageAsReadUseCase(messages, clock),
        DeleteAlertsUseCase(alerts),
        DeleteMessagesUseCase(messages),
        sdk.kodein.instance(),
        sdk.kodein.instance(),
        dispatchers,
    )

    /**
     * Each entry is a lambda, so the details, conversation, dual-pane and start-a-conversation
     * view-model factories are built again on every call. The list entry always returns the one
     * listViewModelFactory.
     */
    val fragmentFactory = MessageFragmentFactory(
        { AlertDetailsViewModelFactory(ObserveAlertDetailsViewStateUseCase(alerts), MarkAlertAsReadUseCase(alerts, clock), DeleteAlertsUseCase(alerts), dispatchers) },
        { MessageDetailsViewModelFactory(ObserveMessageDetailsUseCase(messages), MarkMessageAsReadUseCase(messages, clock), DeleteMessagesUseCase(messages), dispatchers) },
        { WelnemexMobileConversationDetailsViewModelFactory(sdk.kodein.instance()) },
        { listViewModelFactory },
        { MessageDualPaneViewModelFactory(sdk.kodein.instance()) },
        { StartAConversationViewModelFactory(sdk.kodein.instance(), sdk.kodein.instance()) },
        server.baseUrl,
        OkHttpClient(),
        DarkModeDetector(RuntimeEnvironment.getApplication()),
        sdk.kodein.instance(),
        DeepLinkNavigator(),
    )

    /**
     * Only the SDK is closed here.
     */
    override fun close() {
        sdk.close()
    }
}
