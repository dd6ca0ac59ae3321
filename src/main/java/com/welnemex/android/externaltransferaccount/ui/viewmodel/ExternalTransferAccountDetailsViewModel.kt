/*
 * Drives one account's details screen. It observes the account, and each user action runs one use
 * case and reports its result through the outcome event. Every action goes through launch, which
 * ties the work to viewModelScope, and through io, which moves only the use case call onto the io
 * dispatcher. The LiveData writes that follow happen back on the scope's thread. The unmasked
 * number is the one result kept as state, in accountNumber, rather than sent as an outcome.
 */
package com.welnemex.android.externaltransferaccount.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.Option
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.usecase.InitiateMicroDepositsUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.VerifyMicroDepositVerificationUseCase
import com.welnemex.android.externaltransferaccount.shared.usecase.ExternalTransferAccountRenameUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.DeleteExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.DeleteLocalPendingExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.GetEitherPendingOrVerifiedExternalAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.GetUnmaskedAccountNumberUseCase
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.utils.DispatcherProvider
import java.math.BigDecimal
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One external account: its full number on request, renaming, deleting, and for a pending account
 * starting and answering the micro-deposits. Changes that touch scheduled transfers start a sync.
 */
class ExternalTransferAccountDetailsViewModel(
    private val detailsUseCase: GetEitherPendingOrVerifiedExternalAccountUseCase,
    private val getUnmaskedAccountNumberUseCase: GetUnmaskedAccountNumberUseCase,
    private val verifyMicroDepositUseCase: VerifyMicroDepositVerificationUseCase,
    private val deleteLocalPendingAccountUseCase: DeleteLocalPendingExternalTransferAccountUseCase,
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val deleteExternalTransferAccount: DeleteExternalTransferAccountUseCase,
    private val updateNameUseCase: ExternalTransferAccountRenameUseCase,
    private val initiateMicroDepositUseCase: InitiateMicroDepositsUseCase,
    private val syncUtil: SyncUtil,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Every action except a successful onShowAccountNumber ends in one of these.
     * TransfersNotDeleted comes only from a delete whose use case reported
     * FAILED_TO_DELETE_TRANSFERS. IncorrectAmounts comes only from a verify with wrong amounts.
     * Both stay apart from the generic Failed.
     */
    sealed class Outcome {
        object Renamed : Outcome()
        object Deleted : Outcome()
        object TransfersNotDeleted : Outcome()
        object MicroDepositsStarted : Outcome()
        object Verified : Outcome()
        object IncorrectAmounts : Outcome()
        object Failed : Outcome()
    }

    /** The name of the user's institution, which sends the micro-deposits. */
    val institutionName: LiveData<String> = observePrimaryInstitutionUseCase.observe().map { it.name }.asLiveData(dispatchers.io)

    /** The full account number, once asked for. */
    val accountNumber = MutableLiveData<String?>(null)

    val outcome = SingleLiveEvent<Outcome>()

    /**
     * Builds a new LiveData over a fresh observation on each call, collected on the io dispatcher.
     */
    fun account(
        id: Either<PendingExternalTransferAccountId, ExternalTransferAccountId>,
    ): LiveData<Option<Either<PendingExternalTransferAccount, ExternalTransferAccount>>> =
        detailsUseCase.observe(id).asLiveData(dispatchers.io)

    /**
     * The use case result is folded. Its left side means the number could not be fetched and
     * becomes Outcome.Failed. Its right side is the number itself, stored in accountNumber.
     */
    fun onShowAccountNumber(id: Either<PendingExternalTransferAccountId, ExternalTransferAccountId>) = launch {
        io { getUnmaskedAccountNumberUseCase.run(id) }.fold({ outcome.value = Outcome.Failed }, { accountNumber.value = it })
    }

    /**
     * bimap applies the same rename to whichever side the account is on, so a pending account
     * stays pending and a verified one stays verified. Both go to one use case, whose SUCCESS or
     * FAILURE maps to Renamed or Failed.
     */
    fun onRename(account: Either<PendingExternalTransferAccount, ExternalTransferAccount>, name: String) = launch {
        val renamed = account.bimap({ it.copy(name = name) }, { it.copy(name = name) })
        outcome.value = when (io { updateNameUseCase.run(renamed) }) {
            ExternalTransferAccountRenameUseCase.Result.SUCCESS -> Outcome.Renamed
            ExternalTransferAccountRenameUseCase.Result.FAILURE -> Outcome.Failed
        }
    }

    /**
     * There are three results. SUCCESS gives Deleted and FAILURE gives Failed.
     * FAILED_TO_DELETE_TRANSFERS first starts a sync on the scope's thread, outside io, and then
     * reports TransfersNotDeleted.
     */
    fun onDelete(id: Either<PendingExternalTransferAccountId, ExternalTransferAccountId>) = launch {
        outcome.value = when (io { deleteExternalTransferAccount.run(id) }) {
            DeleteExternalTransferAccountUseCase.Result.SUCCESS -> Outcome.Deleted
            DeleteExternalTransferAccountUseCase.Result.FAILED_TO_DELETE_TRANSFERS -> {
                syncUtil.sync()
                Outcome.TransfersNotDeleted
            }
            DeleteExternalTransferAccountUseCase.Result.FAILURE -> Outcome.Failed
        }
    }

    /** A pending account the server no longer keeps (expired, failed) is only dropped from the device. */
    fun onRemoveExpiredAccount(id: PendingExternalTransferAccountId) = launch {
        // The use case's result is not checked: once the call returns, Deleted is reported.
        io { deleteLocalPendingAccountUseCase.run(id) }
        outcome.value = Outcome.Deleted
    }

    /**
     * Takes only a pending id. SUCCESS maps to MicroDepositsStarted and FAILURE to Failed.
     */
    fun onStartMicroDeposits(id: PendingExternalTransferAccountId) = launch {
        outcome.value = when (io { initiateMicroDepositUseCase.run(id) }) {
            InitiateMicroDepositsUseCase.Result.SUCCESS -> Outcome.MicroDepositsStarted
            InitiateMicroDepositsUseCase.Result.FAILURE -> Outcome.Failed
        }
    }

    /**
     * The amounts go into Params in the order given; for example amountOne 0.12 and amountTwo 0.34
     * become Params(id, 0.12, 0.34). VERIFIED starts a sync before reporting Verified.
     * INCORRECT_AMOUNTS is reported as IncorrectAmounts rather than Failed.
     */
    fun onVerifyMicroDeposits(id: PendingExternalTransferAccountId, amountOne: BigDecimal, amountTwo: BigDecimal) = launch {
        val params = VerifyMicroDepositVerificationUseCase.Params(id, amountOne, amountTwo)
        outcome.value = when (io { verifyMicroDepositUseCase.run(params) }) {
            VerifyMicroDepositVerificationUseCase.Result.VERIFIED -> {
                // The verified account becomes a transfer account, which the sync brings in.
                syncUtil.sync()
                Outcome.Verified
            }
            VerifyMicroDepositVerificationUseCase.Result.INCORRECT_AMOUNTS -> Outcome.IncorrectAmounts
            VerifyMicroDepositVerificationUseCase.Result.FAILURE -> Outcome.Failed
        }
    }

    /**
     * Runs the block in viewModelScope, so it is cancelled when the view model is cleared and any
     * outcome not yet set is dropped. Nothing is returned, which is why every public action
     * returns Unit.
     */
    private fun launch(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    /**
     * Switches only the wrapped call to the io dispatcher and returns its value in the caller's
     * context.
     */
    private suspend fun <T> io(block: suspend () -> T): T = withContext(dispatchers.io) { block() }

    /**
     * Ignores modelClass and always builds this view model from the ten dependencies it was given.
     * The unchecked `as T` is why the warning is suppressed.
     */
    class Factory(
        private val detailsUseCase: GetEitherPendingOrVerifiedExternalAccountUseCase,
        private val getUnmaskedAccountNumberUseCase: GetUnmaskedAccountNumberUseCase,
        private val verifyMicroDepositUseCase: VerifyMicroDepositVerificationUseCase,
        private val deleteLocalPendingAccountUseCase: DeleteLocalPendingExternalTransferAccountUseCase,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val deleteExternalTransferAccount: DeleteExternalTransferAccountUseCase,
        private val updateNameUseCase: ExternalTransferAccountRenameUseCase,
        private val initiateMicroDepositUseCase: InitiateMicroDepositsUseCase,
        private val syncUtil: SyncUtil,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ExternalTransferAccountDetailsViewModel(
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
        ) as T
    }
}
