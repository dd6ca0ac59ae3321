/*
 * Declares a Dagger module with four unscoped @Provides methods. Three of them build view model
 * factories from use cases, data sources and dispatchers, and the fourth builds
 * TransferFragmentFactory from providers of two of those factories. Because nothing is scoped,
 * Dagger runs a method each time its type is requested, so each request gets a new factory.
 * Through the Provider arguments, the transfer-process factory and its eleven inputs are built
 * only when a process fragment is created.
 */
package com.welnemex.grip.transfer

import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.aggtransfer.usecase.ConfirmAccountToAccountTransferUseCase
import com.welnemex.android.aggtransfer.usecase.InitiateAggregationTransferUseCase
import com.welnemex.android.aggtransfer.usecase.SelectFromTransferAccountUseCase
import com.welnemex.android.aggtransfer.usecase.SelectToTransferInformationUseCase
import com.welnemex.android.aggtransfer.usecase.SelectTransferClassUseCase
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.membertransfer.presentation.MemberTransferViewModel
import com.welnemex.android.membertransfer.usecase.CreateMemberTransferUseCase
import com.welnemex.android.membertransfer.usecase.GetMemberTransferAccountsUseCase
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.InitiateScheduledTransferUseCase
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.transfer.interactive.TransferProcessViewModel
import com.welnemex.grip.transfer.scheduled.ScheduledTransferViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Provider

/** The session's transfer screens: their view model factories and the transfer processes' fragment factory. */
@Module
class TransferModule {
    /**
     * Passes the accounts use case, the create use case and the dispatchers in that order to
     * MemberTransferViewModel.Factory; this factory is not among those TransferFragmentFactory
     * receives.
     */
    @Provides
    fun memberTransferViewModelFactory(
        getMemberTransferAccountsUseCase: GetMemberTransferAccountsUseCase,
        createMemberTransferUseCase: CreateMemberTransferUseCase,
        dispatchers: DispatcherProvider,
    ): MemberTransferViewModel.Factory =
        MemberTransferViewModel.Factory(getMemberTransferAccountsUseCase, createMemberTransferUseCase, dispatchers)

    /**
     * The scheduled-transfer factory gets the local transfer data source, the edit and delete use
     * cases and the high-risk authorization service. TransferFragmentFactory reaches it through a
     * Provider.
     */
    @Provides
    fun scheduledTransferViewModelFactory(
        transferLocalDataSource: TransferLocalDataSource,
        editScheduledTransferUseCase: EditScheduledTransferUseCase,
        deleteScheduledTransferUseCase: DeleteScheduledTransferUseCase,
        highRiskAuthorizationService: HighRiskAuthorizationService,
        dispatchers: DispatcherProvider,
    ): ScheduledTransferViewModel.Factory = ScheduledTransferViewModel.Factory(
        transferLocalDataSource,
        editScheduledTransferUseCase,
        deleteScheduledTransferUseCase,
        highRiskAuthorizationService,
        dispatchers,
    )

    /**
     * The five aggregation use cases are bundled into one AggregationUseCases value, so the
     * factory takes seven arguments instead of eleven. Both constructors take their arguments by
     * position, so reordering either parameter list means reordering the call here too.
     */
    @Provides
    fun transferProcessViewModelFactory(
        transferAccountLocalDataSource: TransferAccountLocalDataSource,
        getAccountUseCase: GetAccountUseCase,
        initiateScheduledTransferUseCase: InitiateScheduledTransferUseCase,
        bus: GripBus,
        dispatchers: DispatcherProvider,
        institutionLocalDataSource: InstitutionLocalDataSource,
        initiateAggregationTransferUseCase: InitiateAggregationTransferUseCase,
        selectTransferClassUseCase: SelectTransferClassUseCase,
        selectFromTransferAccountUseCase: SelectFromTransferAccountUseCase,
        selectToTransferInformationUseCase: SelectToTransferInformationUseCase,
        confirmAccountToAccountTransferUseCase: ConfirmAccountToAccountTransferUseCase,
    ): TransferProcessViewModel.Factory = TransferProcessViewModel.Factory(
        transferAccountLocalDataSource,
        getAccountUseCase,
        initiateScheduledTransferUseCase,
        bus,
        dispatchers,
        institutionLocalDataSource,
        TransferProcessViewModel.AggregationUseCases(
            initiateAggregationTransferUseCase,
            selectTransferClassUseCase,
            selectFromTransferAccountUseCase,
            selectToTransferInformationUseCase,
            confirmAccountToAccountTransferUseCase,
        ),
    )

    /**
     * Each lambda calls get() on its Provider when invoked; with unscoped bindings, that builds a
     * new factory for every fragment creation.
     */
    @Provides
    fun transferFragmentFactory(
        transferProcessViewModelFactory: Provider<TransferProcessViewModel.Factory>,
        scheduledTransferViewModelFactory: Provider<ScheduledTransferViewModel.Factory>,
    ): TransferFragmentFactory = TransferFragmentFactory({ transferProcessViewModelFactory.get() }, { scheduledTransferViewModelFactory.get() })
}
