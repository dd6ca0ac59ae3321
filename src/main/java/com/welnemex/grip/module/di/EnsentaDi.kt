/*
 * Dagger module that builds the Ensenta deposit feature's object graph. It adapts the app clock
 * into an EnsentaTimeProvider and builds the API service from the named base URL. Each use case is
 * built from the API service, the current-user requirement, the time provider and, for most, a
 * dispatcher provider, while two use cases are composed from other provided use cases. The
 * fragment factory receives lambdas that build each view model and call Provider.get() only when a
 * lambda runs. Only the batch item id repository is scoped, so it is the one piece of state shared
 * across everything this module creates.
 */
package com.welnemex.grip.module.di

import coil.ImageLoader

import com.welnemex.android.ensenta.api.EnsentaApi
import com.welnemex.android.ensenta.deposit.DepositDetailsViewModel
import com.welnemex.android.ensenta.deposit.SelectAccountViewModel
import com.welnemex.android.ensenta.deposit.add.AddCheckViewModel
import com.welnemex.android.ensenta.deposit.add.AddSubsequentCheckViewModel
import com.welnemex.android.ensenta.deposit.add.UpdateCheckViewModel
import com.welnemex.android.ensenta.deposit.add.usecase.AddSubsequentCheckSingleUseCase
import com.welnemex.android.ensenta.deposit.add.usecase.AddSubsequentCheckUseCase
import com.welnemex.android.ensenta.deposit.submit.SubmitDepositViewModel
import com.welnemex.android.ensenta.deposit.usecase.GetDisplayAccountsResult
import com.welnemex.android.ensenta.deposit.usecase.GetDisplayAccountsSingleUseCase
import com.welnemex.android.ensenta.di.EnsentaFragmentFactory
import com.welnemex.android.ensenta.history.DepositHistoryViewModel
import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.EnsentaRetrofitApiService
import com.welnemex.android.ensenta.persistence.BatchItemIdRepository
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.ensenta.persistence.IncrementingBatchItemIdRepository
import com.welnemex.android.ensenta.usecase.AddBatchItemResult
import com.welnemex.android.ensenta.usecase.AddBatchItemSingleUseCase
import com.welnemex.android.ensenta.usecase.AddBatchItemUseCaseParams
import com.welnemex.android.ensenta.usecase.CreateBatchResult
import com.welnemex.android.ensenta.usecase.CreateBatchSingleUseCase
import com.welnemex.android.ensenta.usecase.CreateBatchUseCaseParams
import com.welnemex.android.ensenta.usecase.DeleteBatchItemSingleUseCase
import com.welnemex.android.ensenta.usecase.DeleteBatchItemUseCase
import com.welnemex.android.ensenta.usecase.GetAccountsResult
import com.welnemex.android.ensenta.usecase.GetAccountsSingleUseCase
import com.welnemex.android.ensenta.usecase.GetBatchItemStatusSingleUseCase
import com.welnemex.android.ensenta.usecase.GetBatchItemStatusUseCase
import com.welnemex.android.ensenta.usecase.GetBatchStatusSingleUseCase
import com.welnemex.android.ensenta.usecase.GetBatchStatusUseCase
import com.welnemex.android.ensenta.usecase.GetDepositHistoryResult
import com.welnemex.android.ensenta.usecase.GetDepositHistorySingleUseCase
import com.welnemex.android.ensenta.usecase.SubmitBatchResult
import com.welnemex.android.ensenta.usecase.SubmitBatchSingleUseCase
import com.welnemex.android.ensenta.usecase.SubmitBatchUseCaseParams
import com.welnemex.android.ensenta.usecase.UpdateBatchItemResult
import com.welnemex.android.ensenta.usecase.UpdateBatchItemSingleUseCase
import com.welnemex.android.ensenta.usecase.UpdateBatchItemUseCaseParams
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import com.welnemex.android.utils.datetime.Clock

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

import kotlin.Unit

/**
 * Every provider except provideBatchItemIdRepository is unscoped, so Dagger calls it again for
 * each injection or Provider.get() and each consumer gets its own instance.
 */
@Module
class EnsentaDi {
    // Time provider backed by the app clock
    @Provides
    fun provideEnsentaTimeZoneDataProvider(clock: Clock): EnsentaTimeProvider =
        object : EnsentaTimeProvider {
            // Reads clock.now() on every call rather than capturing a value when the provider
            // runs, so callers see the current time each time.
            override fun now() = clock.now()
        }

    @Provides
    @Singleton
    fun provideBatchItemIdRepository(): BatchItemIdRepository =
        IncrementingBatchItemIdRepository()

    @Provides
    fun provideEnsentaApiService(
        @Named("baseUrl") baseUrl: String,
        ensentaApi: EnsentaApi
    ): EnsentaApiService = EnsentaRetrofitApiService(ensentaApi, baseUrl)

    /**
     * Each SingleUseCase binding is keyed by its full generic type, so SingleUseCase<Unit,
     * GetDepositHistoryResult> and SingleUseCase<Unit, GetAccountsResult> are separate bindings
     * even though they share the Unit input.
     */
    @Provides
    fun provideGetDepositHistoryUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
        dispatchers: DispatcherProvider,
    ): SingleUseCase<Unit, GetDepositHistoryResult> = GetDepositHistorySingleUseCase(
        ensentaApiService,
        requireCurrentUserUseCase,
        ensentaTimeProvider,
        dispatchers,
    )

    /**
     * This binding is what provideGetDisplayAccountUseCase pulls through its Provider parameter.
     */
    @Provides
    fun provideGetAccountUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
        dispatchers: DispatcherProvider,
    ): SingleUseCase<Unit, GetAccountsResult> = GetAccountsSingleUseCase(
        ensentaApiService,
        requireCurrentUserUseCase,
        ensentaTimeProvider,
        dispatchers,
    )

    /**
     * Builds the display-accounts use case on top of the raw accounts use case rather than on the
     * API service directly.
     */
    @Provides
    fun provideGetDisplayAccountUseCase(
        getAccountUseCase: Provider<SingleUseCase<Unit, GetAccountsResult>>,
        dispatchers: DispatcherProvider
    ): SingleUseCase<Unit, GetDisplayAccountsResult> {
        // get() runs right away, during provisioning, so the Provider does not defer anything
        // here. Because the binding is unscoped, each display-accounts instance wraps a freshly
        // built accounts use case.
        val suc = getAccountUseCase.get()
        // The display wrapper gets its own dispatcher provider alongside the inner use case.
        return GetDisplayAccountsSingleUseCase(suc, dispatchers)
    }

    /**
     * Create-batch takes parameters, unlike the Unit-input history and accounts use cases. It is
     * later paired with add-batch-item in the AddCheckViewModel lambda.
     */
    @Provides
    fun provideCreateBatchUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
        dispatchers: DispatcherProvider,
    ): SingleUseCase<CreateBatchUseCaseParams, CreateBatchResult> = CreateBatchSingleUseCase(
        ensentaApiService,
        requireCurrentUserUseCase,
        ensentaTimeProvider,
        dispatchers,
    )

    /**
     * The only use case that takes the batch item id repository, so it is the one that reaches the
     * singleton-scoped state.
     */
    @Provides
    fun provideAddBatchItemUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
        batchItemIdRepository: BatchItemIdRepository,
        dispatchers: DispatcherProvider,
    ): SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult> = AddBatchItemSingleUseCase(
        ensentaApiService,
        requireCurrentUserUseCase,
        ensentaTimeProvider,
        batchItemIdRepository,
        dispatchers,
    )

    /**
     * Bound to the GetBatchStatusUseCase interface instead of a SingleUseCase type. It receives no
     * DispatcherProvider, unlike the SingleUseCase-typed providers around it.
     */
    @Provides
    fun provideGetBatchStatusUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
    ): GetBatchStatusUseCase = GetBatchStatusSingleUseCase(
        ensentaApiService,
        requireCurrentUserUseCase,
        ensentaTimeProvider,
    )

    /**
     * Bound to the GetBatchItemStatusUseCase interface and, like the batch status provider, built
     * without a DispatcherProvider. provideAddSubsequentCheckUseCase consumes it.
     */
    @Provides
    fun provideGetBatchItemStatusUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
    ): GetBatchItemStatusUseCase = GetBatchItemStatusSingleUseCase(
        ensentaApiService,
        requireCurrentUserUseCase,
        ensentaTimeProvider,
    )

    /**
     * Same inputs as the other dispatcher-taking use cases. It feeds only the UpdateCheckViewModel
     * lambda.
     */
    @Provides
    fun provideUpdateBatchItemUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
        dispatchers: DispatcherProvider,
    ): SingleUseCase<UpdateBatchItemUseCaseParams, UpdateBatchItemResult> =
        UpdateBatchItemSingleUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider, dispatchers)

    /**
     * Bound to the DeleteBatchItemUseCase interface with no DispatcherProvider. The fragment
     * factory reaches it through the DepositDetailsViewModel lambda.
     */
    @Provides
    fun provideDeleteBatchItemUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
    ): DeleteBatchItemUseCase = DeleteBatchItemSingleUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider)

    /**
     * Feeds SubmitDepositViewModel, which also receives the time provider directly from the
     * fragment factory.
     */
    @Provides
    fun provideSubmitBatchUseCase(
        ensentaApiService: EnsentaApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        ensentaTimeProvider: EnsentaTimeProvider,
        dispatchers: DispatcherProvider,
    ): SingleUseCase<SubmitBatchUseCaseParams, SubmitBatchResult> = SubmitBatchSingleUseCase(
        ensentaApiService,
        requireCurrentUserUseCase,
        ensentaTimeProvider,
        dispatchers,
    )

    /**
     * Takes plain instances rather than Providers, so Dagger builds new add-item, batch-status and
     * item-status use cases each time this runs. The add-item one still shares the singleton batch
     * item id repository.
     */
    @Provides
    fun provideAddSubsequentCheckUseCase(
        addBatchItemUseCase: SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult>,
        getBatchStatusUseCase: GetBatchStatusUseCase,
        getBatchItemStatusUseCase: GetBatchItemStatusUseCase
    ): AddSubsequentCheckUseCase =
        AddSubsequentCheckSingleUseCase(addBatchItemUseCase, getBatchStatusUseCase, getBatchItemStatusUseCase)

    // Each lambda resolves its use cases lazily when the fragment needs them
    @Provides
    fun provideEnsentaFragmentFactory(
        getDepositHistoryUseCase: Provider<SingleUseCase<Unit, GetDepositHistoryResult>>,
        imageLoader: ImageLoader,
        ensentaTimeProvider: EnsentaTimeProvider,
        getDisplayAccountsUseCase: Provider<SingleUseCase<Unit, GetDisplayAccountsResult>>,
        createBatchUseCase: Provider<SingleUseCase<CreateBatchUseCaseParams, CreateBatchResult>>,
        addBatchItemUseCase: Provider<SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult>>,
        updateBatchItemUseCase: Provider<SingleUseCase<UpdateBatchItemUseCaseParams, UpdateBatchItemResult>>,
        deleteBatchItemUseCase: Provider<DeleteBatchItemUseCase>,
        addSubsequentCheckUseCase: Provider<AddSubsequentCheckUseCase>,
        submitBatchUseCase: Provider<SingleUseCase<SubmitBatchUseCaseParams, SubmitBatchResult>>
    ): EnsentaFragmentFactory = EnsentaFragmentFactory(
        { DepositHistoryViewModel(getDepositHistoryUseCase.get(), ensentaTimeProvider) },
        imageLoader,
        { DepositDetailsViewModel(deleteBatchItemUseCase.get()) },
        { SelectAccountViewModel(getDisplayAccountsUseCase.get()) },
        { AddCheckViewModel(createBatchUseCase.get(), addBatchItemUseCase.get()) },
        { UpdateCheckViewModel(updateBatchItemUseCase.get()) },
        { AddSubsequentCheckViewModel(addSubsequentCheckUseCase.get()) },
        { SubmitDepositViewModel(submitBatchUseCase.get(), ensentaTimeProvider) }
    )
}
