/*
 * Drives the transfer form through one immutable ViewState held in LiveData. init loads the source
 * accounts off the main thread, and the change handlers copy each raw edit into the state.
 * onSubmit then validates the form, builds a MemberTransfer and sends it. Each outcome, load or
 * send, ends as a string resource in message.
 */
package com.welnemex.android.membertransfer.presentation

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.membertransfer.model.MemberTransfer
import com.welnemex.android.membertransfer.model.MemberTransferAccount
import com.welnemex.android.membertransfer.usecase.CreateMemberTransferUseCase
import com.welnemex.android.membertransfer.usecase.GetMemberTransferAccountsResult
import com.welnemex.android.membertransfer.usecase.GetMemberTransferAccountsUseCase
import com.welnemex.android.membertransfer.usecase.MemberTransferResult
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The member-to-member transfer form: one of the user's accounts, the other member's account and the amount. */
class MemberTransferViewModel(
    private val getMemberTransferAccountsUseCase: GetMemberTransferAccountsUseCase,
    private val createMemberTransferUseCase: CreateMemberTransferUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * message is a string resource id for the latest outcome, or null when there is none.
     */
    data class ViewState(
        val accounts: List<MemberTransferAccount>,
        val fromAccountId: AccountId?,
        val toAccountNumber: String,
        val toMemberLastName: String,
        val amount: String,
        val isLoading: Boolean,
        @StringRes val message: Int?,
    ) {
        /**
         * Submit is allowed only when nothing is loading, a source account is chosen, both
         * recipient fields hold non-blank text and the amount parses to a positive number. For
         * example "0", "-5" and "abc" all fail, while "0.01" passes.
         */
        val isValidToSubmit: Boolean
            get() = !isLoading && fromAccountId != null && toAccountNumber.isNotBlank() &&
                toMemberLastName.isNotBlank() && (amount.toBigDecimalOrNull()?.signum() ?: 0) > 0
    }

    /**
     * The state starts out loading with empty fields, so isValidToSubmit stays false until the
     * accounts arrive.
     */
    val viewState = NonNullMutableLiveData(ViewState(emptyList(), null, "", "", "", isLoading = true, message = null))

    init {
        // Runs once per view model. The use case runs on the IO dispatcher, and the state update
        // follows back in viewModelScope. On success the first account is preselected, or none if
        // the list is empty. On failure the list stays empty and an error message is set.
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { getMemberTransferAccountsUseCase.run(Unit) }
            viewState.update {
                when (result) {
                    is GetMemberTransferAccountsResult.Success ->
                        it.copy(accounts = result.accounts, fromAccountId = result.accounts.firstOrNull()?.accountId, isLoading = false)
                    GetMemberTransferAccountsResult.Failure -> it.copy(isLoading = false, message = R.string.member_transfer_accounts_failed)
                }
            }
        }
    }

    /**
     * These handlers store the raw input only. Validation happens in isValidToSubmit and trimming
     * happens at submit.
     */
    fun onFromAccountSelected(accountId: AccountId) = viewState.update { it.copy(fromAccountId = accountId) }

    fun onToAccountNumberChanged(accountNumber: String) = viewState.update { it.copy(toAccountNumber = accountNumber) }

    fun onToMemberLastNameChanged(lastName: String) = viewState.update { it.copy(toMemberLastName = lastName) }

    fun onAmountChanged(amount: String) = viewState.update { it.copy(amount = amount) }

    fun onSubmit() {
        val state = viewState.value
        // An invalid form is ignored without setting any message.
        if (!state.isValidToSubmit) return
        // requireNotNull cannot throw here, because the check above requires a source account.
        // toBigDecimal cannot throw either, because the amount already parsed. The recipient
        // fields are trimmed, so " 12 " is sent as "12".
        val transfer = MemberTransfer(
            requireNotNull(state.fromAccountId),
            state.toAccountNumber.trim(),
            state.toMemberLastName.trim(),
            state.amount.toBigDecimal(),
        )
        // Setting isLoading makes isValidToSubmit false while the request runs, and it clears any
        // earlier message.
        viewState.update { it.copy(isLoading = true, message = null) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { createMemberTransferUseCase.run(transfer) }
            viewState.update {
                // On success the recipient fields and amount are cleared, but the chosen source
                // account is kept.
                if (result == MemberTransferResult.SUCCESS) {
                    it.copy(toAccountNumber = "", toMemberLastName = "", amount = "", isLoading = false, message = R.string.member_transfer_sent)
                } else {
                    // Any refusal keeps the user's input so it can be corrected.
                    it.copy(isLoading = false, message = result.message())
                }
            }
        }
    }

    /**
     * The when lists every result, so a new result won't compile until it is mapped here. The four
     * refusals with no specific text share the generic failure string.
     */
    @StringRes
    private fun MemberTransferResult.message(): Int = when (this) {
        MemberTransferResult.SUCCESS -> R.string.member_transfer_sent
        MemberTransferResult.TO_ACCOUNT_VALIDATION_FAILED -> R.string.member_transfer_to_account_not_found
        MemberTransferResult.INSUFFICIENT_FUNDS -> R.string.member_transfer_insufficient_funds
        MemberTransferResult.INVALID_TRANSFER_AMOUNT -> R.string.member_transfer_invalid_amount
        MemberTransferResult.FROM_ACCOUNT_MAX_DEBITS_REACHED -> R.string.member_transfer_max_debits_reached
        MemberTransferResult.OVERDUE_LOAN -> R.string.member_transfer_overdue_loan
        MemberTransferResult.INVALID_FROM_ACCOUNT,
        MemberTransferResult.TRANSFER_NOT_ALLOWED,
        MemberTransferResult.UNABLE_TO_CONFIRM,
        MemberTransferResult.GENERIC_ERROR,
        -> R.string.member_transfer_failed
    }

    /**
     * create ignores modelClass and always returns a MemberTransferViewModel, so callers must ask
     * for that class.
     */
    class Factory(
        private val getMemberTransferAccountsUseCase: GetMemberTransferAccountsUseCase,
        private val createMemberTransferUseCase: CreateMemberTransferUseCase,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MemberTransferViewModel(getMemberTransferAccountsUseCase, createMemberTransferUseCase, dispatchers) as T
    }
}
