/*
 * Wires the library's sign-in, enrollment, recovery, profile, transaction, ACH, wire and EULA
 * services into a Dagger object graph, building each from collaborators that other modules
 * provide. Methods marked @Singleton yield one shared instance per component, while the rest build
 * a fresh object on every injection. SignInSuccessProcessor is the shared hub: sign-in, enrollment
 * and recovery all receive the same singleton, and it in turn pulls in EULA, sync and persistence
 * pieces. Services that need the current user take it through Dagger's Lazy, so UserId is resolved
 * only on first use rather than when the graph is built.
 */
package com.welnemex.grip.module

import android.content.Context

import com.welnemex.android.ach.network.AchBatchNetworkService
import com.welnemex.android.ach.network.KtorAchBatchNetworkService
import com.welnemex.android.ach.usecase.GetAchBatchUseCase
import com.welnemex.android.ach.usecase.GetAchBatchesUseCase
import com.welnemex.android.ach.usecase.InitiateAchBatchUseCase
import com.welnemex.android.common.ui.AuthenticatedGlideUrlFactory
import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration
import com.welnemex.android.device.network.DeviceNetworkService
import com.welnemex.android.device.usecase.DeleteCurrentDeviceUseCase
import com.welnemex.android.enrollment.network.UserEnrollmentApi
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.highrisk.network.HighRiskApi
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.password.network.PasswordApi
import com.welnemex.android.password.usecase.PasswordService
import com.welnemex.android.recovery.network.UserRecoveryApi
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.sync.usecase.BaseSignInSuccessProcessor
import com.welnemex.android.sync.usecase.SyncRunner
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.transaction.network.TransactionApi
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.transaction.usecase.TransactionService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UserProfileService
import com.welnemex.android.useragreement.network.UserAgreementApi
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.orElseThrow
import com.welnemex.android.wire.network.KtorWireNetworkService
import com.welnemex.android.wire.network.WireNetworkService
import com.welnemex.android.wire.usecase.GetWiresUseCase
import com.welnemex.android.wire.usecase.TransmitWireUseCase
import com.welnemex.grip.BuildLevelInstitution
import com.welnemex.grip.sync.SyncServiceSyncUtil

import dagger.Lazy
import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import java.util.UUID

import javax.inject.Named
import javax.inject.Singleton

/**
 * Only syncUtil is open, so a subclass of this module can replace that one binding and nothing
 * else.
 */
@Module
open class LibraryModule {

    /**
     * Unscoped, so each injection site gets its own DeleteCurrentDeviceUseCase that resolves the
     * current user through RequireCurrentUserUseCase.
     */
    @Provides fun deleteCurrentDeviceUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        deviceNetworkService: DeviceNetworkService
    ): DeleteCurrentDeviceUseCase =
        DeleteCurrentDeviceUseCase(requireCurrentUserUseCase, deviceNetworkService)

    @Provides
    @Singleton
    fun userRepository(userManager: UserManager) = UserRepository(userManager)

    /**
     * Built through newInstance rather than a constructor; the processor passed here is the same
     * singleton that enrollment and recovery receive.
     */
    @Provides
    @Singleton
    fun signInService(
        api: SignInApi,
        tokenLocalDataSource: TokenLocalDataSource,
        existingSignedInUserDetector: ExistingSignedInUserDetector,
        taskManager: TaskManager,
        signInSuccessProcessor: SignInSuccessProcessor
    ): SignInService =
        SignInService.newInstance(
            api,
            tokenLocalDataSource,
            existingSignedInUserDetector,
            taskManager,
            signInSuccessProcessor
        )

    /**
     * The constructor expects updateEulaAcceptance before eulaManager, the reverse of this
     * method's parameter order, so both lists must be kept in step when either changes.
     * UpdateEulaAcceptance is unscoped, so this singleton holds its own instance for the life of
     * the component.
     */
    @Provides
    @Singleton
    fun signInSuccessProcessor(
        institutionLocalDataSource: InstitutionLocalDataSource,
        userDao: UserDao,
        tokenLocalDataSource: TokenLocalDataSource,
        timeProvider: DateUtil.CurrentTimeProvider,
        eulaManager: EulaManager,
        updateEulaAcceptance: UpdateEulaAcceptance,
        syncUtil: SyncUtil,
        syncRunner: SyncRunner,
        existingSignedInUserDetector: ExistingSignedInUserDetector
    ): SignInSuccessProcessor =
        BaseSignInSuccessProcessor(
            institutionLocalDataSource,
            userDao,
            tokenLocalDataSource,
            timeProvider,
            updateEulaAcceptance,
            eulaManager,
            syncUtil,
            syncRunner,
            existingSignedInUserDetector
        )

    /**
     * One handler per component, posting to the shared GripBus; every service below that takes a
     * DefaultApiErrorHandler gets this same object.
     */
    @Provides
    @Singleton
    fun defaultApiErrorHandler(bus: GripBus) = DefaultApiErrorHandler(bus)

    @Provides
    @Singleton
    fun activeUserId(
        userManager: UserManager,
        @Named("localUserId") localUserId: UUID
    ): UserId =
        userManager.getUser(localUserId).flatMap { it.userId() }.map { UserId(it) }
            .orElseThrow { IllegalStateException("No active user") }

    /**
     * Shares the token store, error handler, task manager and success processor with the other
     * sign-in flows.
     */
    @Provides
    @Singleton
    fun userEnrollmentService(
        api: UserEnrollmentApi,
        tokenLocalDataSource: TokenLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        taskManager: TaskManager,
        signInSuccessProcessor: SignInSuccessProcessor
    ) =
        UserEnrollmentService.newInstance(
            api,
            tokenLocalDataSource,
            defaultApiErrorHandler,
            taskManager,
            signInSuccessProcessor
        )

    /**
     * Same collaborators as enrollment, but newInstance takes them in a different order, with the
     * token store last.
     */
    @Provides
    @Singleton
    fun userRecoveryService(
        api: UserRecoveryApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        taskManager: TaskManager,
        signInSuccessProcessor: SignInSuccessProcessor,
        tokenLocalDataSource: TokenLocalDataSource
    ) = UserRecoveryService.newInstance(
        api,
        defaultApiErrorHandler,
        taskManager,
        signInSuccessProcessor,
        tokenLocalDataSource
    )

    @Provides
    @Singleton
    fun passwordService(
        api: PasswordApi,
        taskManager: TaskManager,
        errorHandler: DefaultApiErrorHandler
    ) = PasswordService.newInstance(api, taskManager, errorHandler)

    /**
     * The lambda defers userId.get() until the service actually asks for the user, so building
     * this singleton does not run activeUserId. That call can still throw later if no active user
     * exists.
     */
    @Provides
    @Singleton
    fun highRiskAuthorizationService(
        api: HighRiskApi,
        userId: Lazy<UserId>,
        tokenLocalDataSource: TokenLocalDataSource,
        timeProvider: DateUtil.CurrentTimeProvider,
        bus: GripBus,
        errorHandler: DefaultApiErrorHandler
    ): HighRiskAuthorizationService = HighRiskAuthorizationService.newInstance(
        api,
        { userId.get() },
        tokenLocalDataSource,
        timeProvider,
        bus,
        errorHandler
    )

    /**
     * Receives UserDao in addition to the network API, task manager and error handler.
     */
    @Provides
    @Singleton
    fun userProfileService(
        api: UserApi,
        taskManager: TaskManager,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        userDao: UserDao
    ) = UserProfileService.newInstance(api, taskManager, defaultApiErrorHandler, userDao)

    /**
     * Unscoped, so every use case that injects AchBatchNetworkService gets a separate
     * KtorAchBatchNetworkService over the shared HttpClient.
     */
    @Provides fun provideAchBatchNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): AchBatchNetworkService =
        KtorAchBatchNetworkService(client, defaultApiErrorHandler)

    /**
     * New per injection, pairing the current-user check with the ACH network service.
     */
    @Provides fun provideGetAchBatchesUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        achBatchNetworkService: AchBatchNetworkService
    ): GetAchBatchesUseCase {
        return GetAchBatchesUseCase(requireCurrentUserUseCase, achBatchNetworkService)
    }

    /**
     * Same wiring as the batch-list use case; only the returned type differs.
     */
    @Provides fun provideGetAchBatchUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        achBatchNetworkService: AchBatchNetworkService
    ): GetAchBatchUseCase {
        return GetAchBatchUseCase(requireCurrentUserUseCase, achBatchNetworkService)
    }

    /**
     * Same wiring as the other ACH use cases, each with its own network service instance.
     */
    @Provides fun provideInitiateAchBatchUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        achBatchNetworkService: AchBatchNetworkService
    ): InitiateAchBatchUseCase {
        return InitiateAchBatchUseCase(requireCurrentUserUseCase, achBatchNetworkService)
    }

    /**
     * Mirrors the ACH binding: a fresh Ktor-based implementation per injection, sharing the
     * HttpClient and error handler.
     */
    @Provides fun provideWireNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): WireNetworkService =
        KtorWireNetworkService(client, defaultApiErrorHandler)

    /**
     * New per injection, backed by its own WireNetworkService.
     */
    @Provides fun provideGetWiresUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        wireNetworkService: WireNetworkService
    ): GetWiresUseCase {
        return GetWiresUseCase(requireCurrentUserUseCase, wireNetworkService)
    }

    /**
     * Same dependencies as GetWiresUseCase, built separately for each injection.
     */
    @Provides fun provideTransmitWireUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        wireNetworkService: WireNetworkService
    ): TransmitWireUseCase {
        return TransmitWireUseCase(requireCurrentUserUseCase, wireNetworkService)
    }

    /**
     * The user id again comes through a deferred lambda, so the DAOs and bus are wired at
     * construction while the user is resolved only when the service first asks for it.
     */
    @Provides
    @Singleton
    fun transactionService(
        api: TransactionApi,
        userId: Lazy<UserId>,
        transactionDao: TransactionDao,
        transactionImageDao: TransactionImageDao,
        bus: GripBus
    ): TransactionService =
        TransactionService(
            api,
            { userId.get() },
            transactionDao,
            transactionImageDao,
            bus
        )

    /**
     * Binds SyncUtil to SyncServiceSyncUtil for the application context and the named local user
     * UUID; SignInSuccessProcessor receives this singleton.
     */
    @Provides
    @Singleton
    open fun syncUtil(
        @ForApplication applicationContext: Context,
        @Named("localUserId") localUserId: UUID
    ): SyncUtil =
        SyncServiceSyncUtil(applicationContext, localUserId)

    /**
     * Unscoped, so each consumer, including the singleton sign-in success processor, holds its own
     * instance built over the shared EulaManager and TaskManager.
     */
    @Provides fun updateEulaAcceptance(
        api: UserAgreementApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        eulaManager: EulaManager,
        taskManager: TaskManager
    ): UpdateEulaAcceptance {
        return UpdateEulaAcceptance(api, requireCurrentUserUseCase, eulaManager, taskManager)
    }

    /**
     * Combines the stored tokens with the time-based passcode generator; a new factory is made on
     * every injection.
     */
    @Provides fun authenticatedGlideUrlFactory(
        tokenLocalDataSource: TokenLocalDataSource,
        timeBasedPasscodeGenerator: TimeBasedPasscodeGenerator
    ): AuthenticatedGlideUrlFactory =
        AuthenticatedGlideUrlFactory(tokenLocalDataSource, timeBasedPasscodeGenerator)

    /**
     * Reads BuildLevelInstitution.buildTimeLibraryConfiguration once per component and hands that
     * same object to every consumer.
     */
    @Provides
    @Singleton
    fun buildTimeLibraryConfiguration(): BuildTimeLibraryConfiguration =
        BuildLevelInstitution.buildTimeLibraryConfiguration

}
