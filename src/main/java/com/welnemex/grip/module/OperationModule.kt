/*
 * Dagger module that builds the app's HTTP stack and the Retrofit service interfaces on top of it,
 * and wires the task execution classes. The same interceptors and cookie jar go into two clients:
 * a Ktor HttpClient from the httpClient helper, and an OkHttp builder set up by authSetupConfig.
 * The builder is turned into one singleton OkHttpClient, which every Retrofit API provider here
 * reuses. The constructor values (base URL, certificate pinning flag, verbose logging flag) reach
 * both clients and every Retrofit instance. TokenLocalDataSource, the time provider and SyncRunner
 * arrive through Dagger Lazy, so they are built only when first used rather than when the graph is
 * created.
 */
package com.welnemex.grip.module

import android.content.Context

import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.ach.network.AchApi
import com.welnemex.android.aggtransfer.network.AggTransferApi
import com.welnemex.android.alertconfig.api.AlertConfigApi
import com.welnemex.android.dashboard.network.DashboardApi
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.network.DepositAccountApi
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource
import com.welnemex.android.device.network.DeviceApi
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.enrollment.network.UserEnrollmentApi
import com.welnemex.android.ensenta.api.EnsentaApi
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.highrisk.network.HighRiskApi
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.membertransfer.network.MemberTransferApi
import com.welnemex.android.message.network.MessageApi
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.EtagInterceptor
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.authSetupConfig
import com.welnemex.android.network.InMemoryCookieJar
import com.welnemex.android.network.httpClient
import com.welnemex.android.network.retrofit
import com.welnemex.android.network.gsonBuilder
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.interceptor.AuthenticationInterceptor
import com.welnemex.android.network.interceptor.TimeBasedPasscodeInterceptor
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.password.network.PasswordApi
import com.welnemex.android.payee.PayeeApi
import com.welnemex.android.payment.network.PaymentApi
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.recovery.network.UserRecoveryApi
import com.welnemex.android.sharedpreferences.SharedPreferencesEtagRepository
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.sync.usecase.SyncRunner
import com.welnemex.android.task.TaskEventFlowFactory
import com.welnemex.android.task.TaskRepository
import com.welnemex.android.task.model.TaskEventDependencies
import com.welnemex.android.task.network.TaskApi
import com.welnemex.android.task.usecase.BusTaskExecutorFactory
import com.welnemex.android.task.usecase.FlowTaskExecutorFactory
import com.welnemex.android.transaction.network.TransactionApi
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transfer.legacy.network.TransferApi
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.useragreement.network.UserAgreementApi
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.verification.network.VerificationApi
import com.welnemex.android.wire.network.WireApi
import com.welnemex.grip.util.AppDispatcherProvider
import com.chuckerteam.chucker.api.ChuckerInterceptor

import dagger.Lazy
import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.CookieJar
import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * Holds the three settings that every client and Retrofit instance below reads. The class and the
 * providers marked open can be subclassed and overridden, which replaces how the Ktor client, the
 * singleton OkHttpClient and the dispatcher provider are built without touching the other
 * bindings.
 */
@Module
open class OperationModule(
    private val baseUrl: String,
    private val pinCertificates: Boolean,
    private val verboseHttpLogger: Boolean
) {
    @Provides
    @Named("baseUrl")
    fun provideBaseUrl() = baseUrl

    /**
     * Unscoped, so Dagger calls this for every injection of HttpClient and each consumer gets a
     * freshly built Ktor client. The interceptor, cookie jar and Chucker instances passed in are
     * the same ones the OkHttp builder receives, so both clients authenticate, send ETags and
     * share cookies in the same way.
     */
    @Provides
    open fun provideHttpClient(
        authenticationInterceptor: AuthenticationInterceptor,
        timeBasedPasscodeInterceptor: TimeBasedPasscodeInterceptor,
        etagInterceptor: EtagInterceptor,
        cookieJar: CookieJar,
        chuckerInterceptor: ChuckerInterceptor
    ): HttpClient {
        // The spread operator in the call below needs an array, hence toTypedArray. The list order
        // is the order in which the helper receives the extra interceptors: ETag handling first,
        // then Chucker.
        val interceptors = listOfNotNull(
            etagInterceptor,
            chuckerInterceptor
        ).toTypedArray()

        // pinCertificates and verboseHttpLogger come straight from the constructor, so a module
        // built with pinning off produces an unpinned Ktor client as well.
        return httpClient(
            authenticationInterceptor,
            timeBasedPasscodeInterceptor,
            cookieJar,
            pinCertificates,
            verboseHttpLogger,
            *interceptors
        )
    }

    /**
     * Unscoped, so every request for the builder returns a new, separately configured
     * OkHttpClient.Builder. Code that injects the builder and changes it does not affect the
     * singleton client, which was built from its own builder instance.
     */
    @Provides
    fun provideOkHttpClientBuilder(
        authenticationInterceptor: AuthenticationInterceptor,
        timeBasedPasscodeInterceptor: TimeBasedPasscodeInterceptor,
        etagInterceptor: EtagInterceptor,
        cookieJar: CookieJar,
        chuckerInterceptor: ChuckerInterceptor
    ): OkHttpClient.Builder {
        // Same ordering as the Ktor client: the ETag interceptor is spread ahead of Chucker.
        val interceptors = listOfNotNull(
            etagInterceptor,
            chuckerInterceptor
        ).toTypedArray()

        // apply returns the builder itself after authSetupConfig has configured it as an extension
        // receiver. The caller still has to call build().
        return OkHttpClient.Builder().apply {
            authSetupConfig(
                authenticationInterceptor,
                timeBasedPasscodeInterceptor,
                cookieJar,
                pinCertificates,
                verboseHttpLogger,
                *interceptors
            )
        }
    }

    /**
     * Singleton, so build() runs once and every Retrofit API in this module shares one
     * OkHttpClient, with its interceptors and cookie jar. An override in a subclass changes the
     * client for all of them at once.
     */
    @Provides
    @Singleton
    open fun provideOkHttpClient(
        clientBuilder: OkHttpClient.Builder
    ): OkHttpClient = clientBuilder.build()

    /**
     * One Chucker instance, built from the application-scoped Context, is shared by the Ktor
     * client and the OkHttp client.
     */
    @Provides
    @Singleton
    fun provideChuckerInterceptor(
        @ForApplication context: Context
    ): ChuckerInterceptor {
        return ChuckerInterceptor(context)
    }

    /**
     * Singleton over the singleton EtagRepository, so both clients read and write the same stored
     * ETags.
     */
    @Provides
    @Singleton
    fun provideEtagInterceptor(
        etagRepository: EtagRepository
    ): EtagInterceptor = EtagInterceptor(etagRepository)

    /**
     * Unscoped: each TimeBasedPasscodeInterceptor built below receives its own new generator.
     */
    @Provides
    fun provideTimeBasedPasscodeGenerator() = TimeBasedPasscodeGenerator()

    /**
     * The three trailing lambdas read the user agent and client credentials that were set on
     * ApiServiceVariables at start-up. TokenLocalDataSource and the time provider sit behind Dagger Lazy. They are only
     * created when the interceptor first calls the lambda, and every later call returns the same
     * instance.
     */
    @Provides
    fun provideAuthenticationInterceptor(
        tokenLocalDataSource: Lazy<TokenLocalDataSource>,
        timeProvider: Lazy<DateUtil.CurrentTimeProvider>
    ): AuthenticationInterceptor = AuthenticationInterceptor(
        { tokenLocalDataSource.get() },
        { timeProvider.get() },
        { ApiServiceVariables.getUserAgent() },
        { ApiServiceVariables.clientId },
        { ApiServiceVariables.clientSecret }
    )

    /**
     * Unscoped, so each client gets its own interceptor instance. The token store stays behind
     * Lazy and is wrapped in a lambda, so it is created only when the interceptor first asks for
     * it while handling a request.
     */
    @Provides
    fun provideTimeBasedPasscodeInterceptor(
        tokenLocalDataSource: Lazy<TokenLocalDataSource>,
        timeBasedPasscodeGenerator: TimeBasedPasscodeGenerator
    ): TimeBasedPasscodeInterceptor = TimeBasedPasscodeInterceptor(
        { tokenLocalDataSource.get() },
        timeBasedPasscodeGenerator
    )

    /**
     * Singleton, so the Ktor client and the OkHttp client receive the same jar, and a cookie set
     * by a response on one client can be sent by the other.
     */
    @Provides
    @Singleton
    fun provideCookieJar(): CookieJar = InMemoryCookieJar()

    /**
     * Unscoped and open. Each injection gets a new AppDispatcherProvider unless a subclass returns
     * something else, which also changes the dispatchers handed to TaskManager and to every
     * Retrofit instance.
     */
    @Provides
    open fun provideDispatcherProvider(): DispatcherProvider = AppDispatcherProvider()

    /**
     * Binds the EtagRepository interface to its SharedPreferences-backed class as a singleton. The
     * ETag interceptor depends only on the interface.
     */
    @Provides
    @Singleton
    fun provideEtagRepository(
        sharedPreferencesEtagRepository: SharedPreferencesEtagRepository
    ): EtagRepository = sharedPreferencesEtagRepository

    /**
     * Singleton. Every FlowTaskExecutor built below shares this one TaskManager and its cancel and
     * complete listeners.
     */
    @Provides
    @Singleton
    fun provideTaskManager(
        onTasksCancelledListener: OnTasksCancelledListener,
        onTasksCompletedListener: OnTasksCompletedListener,
        dispatcherProvider: DispatcherProvider
    ): TaskManager = TaskManager(
        onTasksCancelledListener = onTasksCancelledListener,
        onTasksCompletedListener = onTasksCompletedListener,
        dispatcherProvider = dispatcherProvider
    )

    /**
     * Builds the bus-based executor, which posts through GripBus. SyncRunner is passed as a lambda
     * over Dagger Lazy, so it is constructed only when the executor first invokes the lambda.
     * Later invocations reuse the instance Lazy cached. Unscoped, so each injection produces a new
     * executor around the same injected data sources.
     */
    @Provides
    fun busTaskExecutor(
        api: TaskApi,
        bus: GripBus,
        accountLocalDataSource: AccountLocalDataSource,
        depositLocalDataSource: DepositLocalDataSource,
        depositAccountLocalDataSource: DepositAccountLocalDataSource,
        institutionLocalDataSource: InstitutionLocalDataSource,
        paymentLocalDataSource: PaymentLocalDataSource,
        syncStatusModel: SyncStatusModel,
        syncTimingCoordinator: SyncTimingCoordinator,
        syncRunner: Lazy<SyncRunner>,
        transactionDao: TransactionDao,
        transferAccountLocalDataSource: TransferAccountLocalDataSource,
        transferLocalDataSource: TransferLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        developerOptionsManager: DeveloperOptionsManager,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): BusTaskExecutor = BusTaskExecutorFactory(
        api = api,
        bus = bus,
        accountLocalDataSource = accountLocalDataSource,
        depositLocalDataSource = depositLocalDataSource,
        depositAccountLocalDataSource = depositAccountLocalDataSource,
        institutionLocalDataSource = institutionLocalDataSource,
        syncStatusModel = syncStatusModel,
        syncTimingCoordinator = syncTimingCoordinator,
        syncRunner = { syncRunner.get() },
        transactionDao = transactionDao,
        transferAccountLocalDataSource = transferAccountLocalDataSource,
        transferLocalDataSource = transferLocalDataSource,
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        developerOptionsManager = developerOptionsManager,
        defaultApiErrorHandler = defaultApiErrorHandler
    )

    /**
     * Same dependencies as the bus executor, except that the singleton TaskManager takes the place
     * of GripBus. A data source added to one executor usually has to be added to the other factory
     * call too.
     */
    @Provides
    fun flowTaskExecutor(
        api: TaskApi,
        taskManager: TaskManager,
        accountLocalDataSource: AccountLocalDataSource,
        depositLocalDataSource: DepositLocalDataSource,
        depositAccountLocalDataSource: DepositAccountLocalDataSource,
        institutionLocalDataSource: InstitutionLocalDataSource,
        syncStatusModel: SyncStatusModel,
        syncTimingCoordinator: SyncTimingCoordinator,
        syncRunner: Lazy<SyncRunner>,
        transactionDao: TransactionDao,
        transferAccountLocalDataSource: TransferAccountLocalDataSource,
        transferLocalDataSource: TransferLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        developerOptionsManager: DeveloperOptionsManager,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): FlowTaskExecutor = FlowTaskExecutorFactory(
        api = api,
        taskManager = taskManager,
        accountLocalDataSource = accountLocalDataSource,
        depositLocalDataSource = depositLocalDataSource,
        depositAccountLocalDataSource = depositAccountLocalDataSource,
        institutionLocalDataSource = institutionLocalDataSource,
        syncStatusModel = syncStatusModel,
        syncTimingCoordinator = syncTimingCoordinator,
        syncRunner = { syncRunner.get() },
        transactionDao = transactionDao,
        transferAccountLocalDataSource = transferAccountLocalDataSource,
        transferLocalDataSource = transferLocalDataSource,
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        developerOptionsManager = developerOptionsManager,
        defaultApiErrorHandler = defaultApiErrorHandler
    )

    /**
     * Singleton, so every TaskEventFlowFactory made by the provider below shares one repository
     * and sees the same task state.
     */
    @Provides
    @Singleton
    fun taskRepository(): TaskRepository = TaskRepository()

    /**
     * Arguments are passed by position, so their order must match TaskEventFlowFactory's
     * constructor parameters. Reordering them compiles only where the types differ.
     */
    @Provides
    fun taskEventFlowFactory(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        api: TaskApi,
        dependencies: TaskEventDependencies,
        taskRepository: TaskRepository
    ) = TaskEventFlowFactory(
        requireCurrentUserUseCase,
        defaultApiErrorHandler,
        api,
        dependencies,
        taskRepository
    )

    /**
     * Wraps the injected data sources in an anonymous TaskEventDependencies. This lets
     * TaskEventFlowFactory take one object instead of twelve parameters. Unscoped, so each
     * injection builds a new wrapper.
     */
    @Provides
    fun taskEventDependencies(
        accountLocalDataSource: AccountLocalDataSource,
        depositLocalDataSource: DepositLocalDataSource,
        depositAccountLocalDataSource: DepositAccountLocalDataSource,
        institutionLocalDataSource: InstitutionLocalDataSource,
        syncStatusModel: SyncStatusModel,
        syncTimingCoordinator: SyncTimingCoordinator,
        syncRunner: Lazy<SyncRunner>,
        transactionDao: TransactionDao,
        transferAccountLocalDataSource: TransferAccountLocalDataSource,
        transferLocalDataSource: TransferLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        developerOptionsManager: DeveloperOptionsManager
    ): TaskEventDependencies = object : TaskEventDependencies {
        // Plain vals copy each reference once, when the object is created. Only syncRunner below
        // is resolved on access.
        override val accountLocalDataSource = accountLocalDataSource
        override val depositLocalDataSource = depositLocalDataSource
        override val depositAccountLocalDataSource = depositAccountLocalDataSource
        override val institutionLocalDataSource = institutionLocalDataSource
        override val syncStatusModel = syncStatusModel
        override val syncTimingCoordinator = syncTimingCoordinator
        // A getter, not a stored val, so the Lazy is not touched when the object is created. The
        // first read of syncRunner constructs SyncRunner, and every later read returns the
        // instance Lazy cached.
        override val syncRunner get() = syncRunner.get()
        override val transactionDao = transactionDao
        override val transferAccountLocalDataSource = transferAccountLocalDataSource
        override val transferLocalDataSource = transferLocalDataSource
        override val requireCurrentUserUseCase = requireCurrentUserUseCase
        override val developerOptionsManager = developerOptionsManager
    }

    /**
     * TaskApi passes its own companion as the conversion provider, so Gson registers the
     * serializers and deserializers that the companion lists. The same pattern holds for every
     * provider that passes ApiName.Companion.
     */
    @Provides
    fun provideTaskApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): TaskApi = retrofitApi(okHttpClient, dispatcherProvider, TaskApi.Companion, TaskApi::class.java)

    /**
     * EmptyConversionProvider gives Gson no custom adapters, so AchApi payloads go through Gson's
     * default handling plus whatever the retrofit helper sets up from sharedJson.
     */
    @Provides
    fun provideAchApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): AchApi = retrofitApi(okHttpClient, dispatcherProvider, EmptyConversionProvider, AchApi::class.java)

    /**
     * DeviceApi also uses the empty provider, so Gson gets no custom adapters for it.
     */
    @Provides
    fun provideDeviceApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): DeviceApi = retrofitApi(okHttpClient, dispatcherProvider, EmptyConversionProvider, DeviceApi::class.java)

    /**
     * Uses the companion of ExternalTransferAccountsApi. Its custom serializers and deserializers
     * are registered on a Gson that belongs to this API alone.
     */
    @Provides
    fun provideExternalTransferAccountsApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): ExternalTransferAccountsApi = retrofitApi(okHttpClient, dispatcherProvider, ExternalTransferAccountsApi.Companion, ExternalTransferAccountsApi::class.java)

    @Provides
    fun provideUserApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): UserApi = retrofitApi(okHttpClient, dispatcherProvider, UserApi.Companion, UserApi::class.java)

    @Provides
    fun provideInstitutionApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): InstitutionApi = retrofitApi(okHttpClient, dispatcherProvider, InstitutionApi.Companion, InstitutionApi::class.java)

    @Provides
    fun provideMessageApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): MessageApi = retrofitApi(okHttpClient, dispatcherProvider, MessageApi.Companion, MessageApi::class.java)

    @Provides
    fun provideAccountApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): AccountApi = retrofitApi(okHttpClient, dispatcherProvider, AccountApi.Companion, AccountApi::class.java)

    /**
     * PaymentApi uses the empty provider, so its Gson has no custom adapters.
     */
    @Provides
    fun providePaymentApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): PaymentApi = retrofitApi(okHttpClient, dispatcherProvider, EmptyConversionProvider, PaymentApi::class.java)

    /**
     * WireApi likewise gets no custom adapters.
     */
    @Provides
    fun provideWireApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): WireApi = retrofitApi(okHttpClient, dispatcherProvider, EmptyConversionProvider, WireApi::class.java)

    @Provides
    fun provideDepositAccountApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): DepositAccountApi = retrofitApi(okHttpClient, dispatcherProvider, DepositAccountApi.Companion, DepositAccountApi::class.java)

    @Provides
    fun provideDocumentApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): DocumentApi = retrofitApi(okHttpClient, dispatcherProvider, DocumentApi.Companion, DocumentApi::class.java)

    @Provides
    fun provideTransactionApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): TransactionApi = retrofitApi(okHttpClient, dispatcherProvider, TransactionApi.Companion, TransactionApi::class.java)

    @Provides
    fun provideMemberTransferApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): MemberTransferApi = retrofitApi(okHttpClient, dispatcherProvider, MemberTransferApi.Companion, MemberTransferApi::class.java)

    @Provides
    fun providePasswordApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): PasswordApi = retrofitApi(okHttpClient, dispatcherProvider, PasswordApi.Companion, PasswordApi::class.java)

    @Provides
    fun provideEnrollmentApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): UserEnrollmentApi = retrofitApi(okHttpClient, dispatcherProvider, UserEnrollmentApi.Companion, UserEnrollmentApi::class.java)

    @Provides
    fun provideRecoveryApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): UserRecoveryApi = retrofitApi(okHttpClient, dispatcherProvider, UserRecoveryApi.Companion, UserRecoveryApi::class.java)

    @Provides
    fun provideSignInApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): SignInApi = retrofitApi(okHttpClient, dispatcherProvider, SignInApi.Companion, SignInApi::class.java)

    @Provides
    fun provideAggTransferApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): AggTransferApi = retrofitApi(okHttpClient, dispatcherProvider, AggTransferApi.Companion, AggTransferApi::class.java)

    @Provides
    fun provideTransferApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): TransferApi = retrofitApi(okHttpClient, dispatcherProvider, TransferApi.Companion, TransferApi::class.java)

    @Provides
    fun provideHighRiskApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): HighRiskApi = retrofitApi(okHttpClient, dispatcherProvider, HighRiskApi.Companion, HighRiskApi::class.java)

    @Provides
    fun provideVerificationApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): VerificationApi = retrofitApi(okHttpClient, dispatcherProvider, VerificationApi.Companion, VerificationApi::class.java)

    @Provides
    fun provideUserAgreementApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): UserAgreementApi = retrofitApi(okHttpClient, dispatcherProvider, UserAgreementApi.Companion, UserAgreementApi::class.java)

    /**
     * SyncApi sits on the same singleton OkHttpClient as the others, so its calls pass through the
     * authentication, passcode, ETag and Chucker interceptors.
     */
    @Provides
    fun provideSyncApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): SyncApi = retrofitApi(okHttpClient, dispatcherProvider, SyncApi.Companion, SyncApi::class.java)

    @Provides
    fun provideDashboardApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): DashboardApi = retrofitApi(okHttpClient, dispatcherProvider, DashboardApi.Companion, DashboardApi::class.java)

    /**
     * Built directly with Retrofit.Builder instead of retrofitApi, so no Gson, no sharedJson and
     * no dispatcher provider are attached. Only Retrofit's built-in conversions apply to
     * AlertConfigApi. It still uses the shared OkHttpClient, so its requests carry the same
     * interceptors and cookies.
     */
    @Provides
    fun provideAlertConfigApi(okHttpClient: OkHttpClient): AlertConfigApi =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()
            .create(AlertConfigApi::class.java)

    /**
     * Same direct construction as AlertConfigApi: EnsentaApi gets neither the converters nor the
     * dispatcher provider that retrofitApi sets up, only the base URL and the shared client.
     */
    @Provides
    fun provideEnsentaApi(okHttpClient: OkHttpClient): EnsentaApi =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()
            .create(EnsentaApi::class.java)

    /**
     * PayeeApi uses the empty provider through retrofitApi, so, unlike the two APIs above, it
     * still gets the helper's Gson, sharedJson and dispatcher setup.
     */
    @Provides
    fun providePayeeApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider
    ): PayeeApi = retrofitApi(okHttpClient, dispatcherProvider, EmptyConversionProvider, PayeeApi::class.java)

    /**
     * Every call builds a new Retrofit instance with its own Gson, because the converters differ
     * per API. Only the OkHttpClient, the dispatcher provider and WelnemexJsonBuilder.sharedJson are
     * shared between them. The companion passed as apiCompanion supplies the serializers and
     * deserializers that Gson registers, so an API whose payloads need custom adapters must pass
     * its own companion, not EmptyConversionProvider.
     */
    private inline fun <T, U : NetworkConversionProvider> retrofitApi(
        okHttpClient: OkHttpClient,
        dispatcherProvider: DispatcherProvider,
        apiCompanion: U,
        apiClass: Class<T>
    ): T = retrofit(
        baseUrl,
        gsonBuilder(
            apiCompanion.serializers,
            apiCompanion.deserializers
        ).create(),
        WelnemexJsonBuilder.sharedJson,
        okHttpClient,
        dispatcherProvider
    ).create(apiClass)

    /**
     * A private object, so there is one instance, shared by every API that declares no custom JSON
     * adapters. Both lists are empty, so gsonBuilder receives nothing to register for those APIs.
     */
    private object EmptyConversionProvider : NetworkConversionProvider {
        override val serializers: List<JsonNodeSerializer<*>> = emptyList()
        override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
    }

}
