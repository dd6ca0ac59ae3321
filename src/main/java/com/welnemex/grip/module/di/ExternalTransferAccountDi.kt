/*
 * Wires the external transfer account feature into Dagger, with each @Provides method building one
 * use case or view model factory from injected collaborators. Data moves up in three layers. The
 * API, the error handler, the current-user requirement and the pending and verified local stores
 * feed the use cases. The use cases plus the dispatcher provider feed the view model factories,
 * and those factories reach the fragment factory through lazy providers. No method carries a scope
 * annotation, so Dagger calls each one anew for every request instead of sharing an instance.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.GetPendingExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.InitiateMicroDepositsUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.VerifyMicroDepositVerificationUseCase
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.shared.usecase.ExternalTransferAccountRenameUseCase
import com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountFragmentFactory
import com.welnemex.android.externaltransferaccount.ui.usecase.DeleteExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.DeleteLocalPendingExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.ExternalTransferAccountListUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.GetEitherPendingOrVerifiedExternalAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.GetUnmaskedAccountNumberUseCase
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountSuccessViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.CreateExternalTransferAccountViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsSuccessViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountDetailsViewModel
import com.welnemex.android.externaltransferaccount.ui.viewmodel.ExternalTransferAccountListViewModel
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

import dagger.Lazy
import dagger.Module
import dagger.Provides

/**
 * Creates instances needed for external transfer accounts
 */
@Module
class ExternalTransferAccountDi{
    /**
     * Routing number validation receives no user requirement and no local store, only the API, the
     * error handler and dispatchers. They are passed positionally, so their order must match the
     * constructor's.
     */
    @Provides
    fun routingNumberValidationUseCase(
        api: ExternalTransferAccountsApi,
        apiErrorHandler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ): RoutingNumberValidationUseCase =
        RoutingNumberValidationUseCase(api, apiErrorHandler, dispatcherProvider)

    /**
     * The only local store passed in is the pending one, not the verified store. All four
     * arguments are positional, so any reordering of the constructor's parameters must be mirrored
     * here.
     */
    @Provides
    fun createExternalTransferAccountUseCase(
        api: ExternalTransferAccountsApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        errorHandler: DefaultApiErrorHandler,
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
    ): CreateExternalTransferAccountUseCase =
        CreateExternalTransferAccountUseCase(
            api,
            requireCurrentUserUseCase,
            errorHandler,
            pendingExternalTransferAccountLocalDataSource,
        )

    /**
     * Dagger resolves both use case parameters through the two provider methods above, giving this
     * factory fresh instances of each. The return type is the nested Factory, not a view model
     * instance.
     */
    @Provides
    fun createExternalTransferAccountViewModelFactory(
        routingNumberValidationUseCase: RoutingNumberValidationUseCase,
        createExternalTransferAccountUseCase: CreateExternalTransferAccountUseCase,
        dispatchers: DispatcherProvider,
    ): CreateExternalTransferAccountViewModel.Factory =
        CreateExternalTransferAccountViewModel.Factory(
            routingNumberValidationUseCase,
            createExternalTransferAccountUseCase,
            dispatchers,
        )

    /**
     * Reads only the pending store, and the named argument binds the local data source to the
     * constructor parameter pendingExternalTransferAccountDataSource.
     */
    @Provides
    fun getPendingExternalTransferAccountUseCase(
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
    ): GetPendingExternalTransferAccountUseCase = GetPendingExternalTransferAccountUseCase(
        pendingExternalTransferAccountDataSource = pendingExternalTransferAccountLocalDataSource,
    )

    /**
     * Depends only on the pending-account lookup from getPendingExternalTransferAccountUseCase and
     * on dispatchers, so building this factory needs no network collaborators.
     */
    @Provides
    fun createExternalTransferAccountSuccessViewModelFactory(
        getPendingExternalTransferAccountUseCase: GetPendingExternalTransferAccountUseCase,
        dispatchers: DispatcherProvider,
    ): CreateExternalTransferAccountSuccessViewModel.Factory =
        CreateExternalTransferAccountSuccessViewModel.Factory(
            getPendingExternalTransferAccountUseCase,
            dispatchers,
        )

    /**
     * Takes both the pending and the verified local stores, and the named arguments tie each store
     * to its constructor parameter explicitly.
     */
    @Provides
    fun externalTransferAccountListUseCase(
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
        externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
    ): ExternalTransferAccountListUseCase = ExternalTransferAccountListUseCase(
        pendingExternalTransferAccountDataSource = pendingExternalTransferAccountLocalDataSource,
        externalTransferAccountDataSource = externalTransferAccountLocalDataSource,
    )

    /**
     * Wraps the list use case from externalTransferAccountListUseCase together with dispatchers,
     * so this view model factory never receives the data sources directly.
     */
    @Provides
    fun externalTransferAccountListViewModelFactory(
        externalTransferAccountListUseCase: ExternalTransferAccountListUseCase,
        dispatchers: DispatcherProvider,
    ): ExternalTransferAccountListViewModel.Factory =
        ExternalTransferAccountListViewModel.Factory(
            externalTransferAccountListUseCase,
            dispatchers,
        )

    /**
     * Passes the verified store first, the reverse of externalTransferAccountListUseCase. Because
     * the arguments are named, only the names have to match the constructor.
     */
    @Provides
    fun getEitherPendingOrVerifiedExternalAccountUseCase(
        externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
    ): GetEitherPendingOrVerifiedExternalAccountUseCase =
        GetEitherPendingOrVerifiedExternalAccountUseCase(
            externalTransferAccountDataSource = externalTransferAccountLocalDataSource,
            pendingExternalTransferAccountDataSource = pendingExternalTransferAccountLocalDataSource,
        )

    /**
     * Combines the current-user requirement, the API and the error handler with dispatchers.
     * Unlike the verification and delete use cases, it receives no local data source.
     */
    @Provides
    fun getUnmaskedAccountNumberUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        externalTransferAccountsApi: ExternalTransferAccountsApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ): GetUnmaskedAccountNumberUseCase =
        GetUnmaskedAccountNumberUseCase(
            requireCurrentUserUseCase,
            externalTransferAccountsApi,
            defaultApiErrorHandler,
            dispatcherProvider,
        )

    /**
     * Receives both local stores plus the network collaborators. The error handler is called
     * defaultApiErrorHandler here but binds to the constructor parameter apiErrorHandler.
     */
    @Provides
    fun verifyMicroDepositVerificationUseCase(
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
        externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
        api: ExternalTransferAccountsApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): VerifyMicroDepositVerificationUseCase =
        VerifyMicroDepositVerificationUseCase(
            pendingExternalTransferAccountDataSource = pendingExternalTransferAccountLocalDataSource,
            externalTransferAccountDataSource = externalTransferAccountLocalDataSource,
            api = api,
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            apiErrorHandler = defaultApiErrorHandler,
        )

    /**
     * Only the pending store is passed in, so, unlike deleteExternalTransferAccountUseCase, this
     * use case is given no API.
     */
    @Provides
    fun deleteLocalPendingExternalTransferAccountUseCase(
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
    ): DeleteLocalPendingExternalTransferAccountUseCase =
        DeleteLocalPendingExternalTransferAccountUseCase(
            pendingExternalTransferAccountLocalDataSource,
        )

    /**
     * Has the largest input of any use case in this module, six collaborators. Besides both
     * account stores, it receives TransferLocalDataSource from the legacy transfer package, so the
     * delete path can reach three local stores. The six positional arguments must follow the
     * constructor's order exactly.
     */
    @Provides
    fun deleteExternalTransferAccountUseCase(
        api: ExternalTransferAccountsApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
        externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
        transferLocalDataSource: TransferLocalDataSource,
        defaultErrorHandler: DefaultApiErrorHandler,
    ): DeleteExternalTransferAccountUseCase =
        DeleteExternalTransferAccountUseCase(
            api,
            requireCurrentUserUseCase,
            pendingExternalTransferAccountLocalDataSource,
            externalTransferAccountLocalDataSource,
            transferLocalDataSource,
            defaultErrorHandler,
        )

    /**
     * Gets both account stores, so a rename has access to pending and verified records alike. Its
     * five arguments are positional and must stay in constructor order.
     */
    @Provides
    fun externalTransferAccountRenameUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        externalTransferAccountsApi: ExternalTransferAccountsApi,
        externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): ExternalTransferAccountRenameUseCase =
        ExternalTransferAccountRenameUseCase(
            requireCurrentUserUseCase,
            externalTransferAccountsApi,
            externalTransferAccountLocalDataSource,
            pendingExternalTransferAccountLocalDataSource,
            defaultApiErrorHandler,
        )

    /**
     * Unlike verifyMicroDepositVerificationUseCase, this receives only the pending store and not
     * the verified one. Its four arguments are passed positionally.
     */
    @Provides
    fun initiateMicroDepositsUseCase(
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
        api: ExternalTransferAccountsApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): InitiateMicroDepositsUseCase =
        InitiateMicroDepositsUseCase(
            pendingExternalTransferAccountLocalDataSource,
            api,
            requireCurrentUserUseCase,
            defaultApiErrorHandler,
        )

    /**
     * The details factory has ten inputs: seven use cases from this module,
     * ObservePrimaryInstitutionUseCase and SyncUtil from other packages, and dispatchers. Every
     * use case provider here is unscoped, so building this factory also builds fresh copies of all
     * seven, five of which each take the API. The arguments are positional, so their order must
     * track the Factory constructor.
     */
    @Provides
    fun externalTransferAccountDetailsViewModelFactory(
        detailsUseCase: GetEitherPendingOrVerifiedExternalAccountUseCase,
        getUnmaskedAccountNumberUseCase: GetUnmaskedAccountNumberUseCase,
        verifyMicroDepositUseCase: VerifyMicroDepositVerificationUseCase,
        deleteLocalPendingAccountUseCase: DeleteLocalPendingExternalTransferAccountUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        deleteExternalTransferAccount: DeleteExternalTransferAccountUseCase,
        updateNameUseCase: ExternalTransferAccountRenameUseCase,
        initiateMicroDepositUseCase: InitiateMicroDepositsUseCase,
        syncUtil: SyncUtil,
        dispatchers: DispatcherProvider,
    ): ExternalTransferAccountDetailsViewModel.Factory =
        ExternalTransferAccountDetailsViewModel.Factory(
            detailsUseCase,
            getUnmaskedAccountNumberUseCase,
            verifyMicroDepositUseCase,
            deleteLocalPendingAccountUseCase,
            observePrimaryInstitutionUseCase,
            deleteExternalTransferAccount,
            updateNameUseCase,
            initiateMicroDepositUseCase,
            syncUtil,
            dispatchers,
        )

    /**
     * Uses the same pending-or-verified lookup type as the details factory, but because the
     * binding is unscoped, each factory gets its own instance.
     */
    @Provides
    fun externalTransferAccountDetailsSuccessViewModelFactory(
        getEitherPendingOrVerifiedExternalAccountUseCase: GetEitherPendingOrVerifiedExternalAccountUseCase,
        dispatchers: DispatcherProvider,
    ): ExternalTransferAccountDetailsSuccessViewModel.Factory =
        ExternalTransferAccountDetailsSuccessViewModel.Factory(
            getEitherPendingOrVerifiedExternalAccountUseCase,
            dispatchers,
        )

    /**
     * Each view model factory arrives wrapped in dagger.Lazy and is handed on as a lambda that
     * calls get(). As a result, none of the five graphs is built until its provider is first
     * invoked, and later calls on the same Lazy return the same instance. For example, if only the
     * list provider is ever invoked, only ExternalTransferAccountListViewModel.Factory and its use
     * case are built, never the ten-input details factory.
     */
    @Provides
    fun externalTransferAccountFragmentFactory(
        createExternalTransferViewModelFactory: Lazy<CreateExternalTransferAccountViewModel.Factory>,
        createExternalTransferSuccessViewModelFactory: Lazy<CreateExternalTransferAccountSuccessViewModel.Factory>,
        externalTransferAccountListViewModelFactory: Lazy<ExternalTransferAccountListViewModel.Factory>,
        externalTransferAccountDetailsViewModelFactory: Lazy<ExternalTransferAccountDetailsViewModel.Factory>,
        externalTransferAccountDetailsSuccessModelFactory: Lazy<ExternalTransferAccountDetailsSuccessViewModel.Factory>,
    ): ExternalTransferAccountFragmentFactory = ExternalTransferAccountFragmentFactory(
        createExternalTransferAccountViewModelProvider = { createExternalTransferViewModelFactory.get() },
        createExternalTransferAccountSuccessViewModelProvider = { createExternalTransferSuccessViewModelFactory.get() },
        externalTransferAccountListViewModelProvider = { externalTransferAccountListViewModelFactory.get() },
        externalTransferAccountDetailsViewModelProvider = { externalTransferAccountDetailsViewModelFactory.get() },
        externalTransferAccountDetailsSuccessViewModelProvider = { externalTransferAccountDetailsSuccessModelFactory.get() },
    )
}
