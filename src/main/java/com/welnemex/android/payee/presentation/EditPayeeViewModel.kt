/*
 * Loads one payee on creation, holds the user's edits in a single view state, and runs saving and
 * deleting through use cases on the IO dispatcher. Saving first asks the high-risk service whether
 * a check is needed, and only then calls the edit use case. Deleting takes two steps when payments
 * are pending: the first attempt asks for confirmation, and the next one sends
 * deletePendingPayments. Results come back as view-state updates plus the done or
 * verifyHighRiskAuthorization events. Factory builds the view model for a given payee id.
 */
package com.welnemex.android.payee.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.highrisk.usecase.HighRiskCheckResult
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.usecase.DeletePayeeUseCase
import com.welnemex.android.payee.usecase.EditPayeeUseCase
import com.welnemex.android.payee.usecase.GetPayeeUseCase
import com.welnemex.android.payee.usecase.PayeeParams
import com.welnemex.android.payee.usecase.PayeeResult
import com.welnemex.android.payment.R
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The payee being edited and the values typed for it. */
data class EditPayeeViewState(
    val payee: Payee?,
    val name: String,
    val nickname: String,
    val accountNumber: String,
    val nameOnBill: String,
    val phoneNumber: String,
    val isWorking: Boolean,
    val error: StringProvider?,
    val confirmDeletePendingPayments: Boolean,
)

/**
 * Edits or deletes a bill-pay payee. Changing a payee is a high-risk action: it is saved only
 * once the user needs no further check, and otherwise the user is sent to verify first.
 */
class EditPayeeViewModel(
    private val payeeId: PayeeId,
    private val getPayeeUseCase: GetPayeeUseCase,
    private val editPayeeUseCase: EditPayeeUseCase,
    private val deletePayeeUseCase: DeletePayeeUseCase,
    private val highRiskAuthorizationService: HighRiskAuthorizationService,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts with isWorking true and empty fields while the payee loads. payee stays null until
     * then, and a save does nothing while it is null.
     */
    val viewState = NonNullMutableLiveData(EditPayeeViewState(null, "", "", "", "", "", true, null, false))

    /** The payee was saved or deleted; the screen closes. */
    val done = SingleLiveEvent<Unit>()

    /** The user must verify their username and password before the change can be saved. */
    val verifyHighRiskAuthorization = SingleLiveEvent<Unit>()

    init {
        viewModelScope.launch {
            // The read runs on the IO dispatcher. A null result shows the not-found error and
            // leaves payee null.
            val payee = withContext(dispatchers.io) { getPayeeUseCase.run(payeeId) }
            viewState.update {
                if (payee == null) {
                    it.copy(isWorking = false, error = R.string.payee_not_found.asStringProvider())
                } else {
                    // Fields the payee type doesn't have come back null and show as empty text.
                    val (account, nameOnBill) = payee.payeeType.accountAndNameOnBill()
                    it.copy(
                        payee = payee,
                        name = payee.name,
                        nickname = payee.nickname,
                        accountNumber = account.orEmpty(),
                        nameOnBill = nameOnBill.orEmpty(),
                        phoneNumber = payee.phoneNumber.orEmpty(),
                        isWorking = false,
                    )
                }
            }
        }
    }

    /**
     * Each edit copies one field into the state; none of them validates input or clears a shown
     * error.
     */
    fun onNameChanged(name: String) = viewState.update { it.copy(name = name) }

    fun onNicknameChanged(nickname: String) = viewState.update { it.copy(nickname = nickname) }

    fun onAccountNumberChanged(accountNumber: String) = viewState.update { it.copy(accountNumber = accountNumber) }

    fun onNameOnBillChanged(nameOnBill: String) = viewState.update { it.copy(nameOnBill = nameOnBill) }

    fun onPhoneNumberChanged(phoneNumber: String) = viewState.update { it.copy(phoneNumber = phoneNumber) }

    fun onSaveClicked() {
        // The state is captured before the check starts, so text typed while the check runs is not
        // part of this save.
        val state = viewState.value
        val payee = state.payee ?: return
        viewState.update { it.copy(isWorking = true, error = null) }
        viewModelScope.launch {
            // NoChallenge saves in the same coroutine, so isWorking stays true through the whole
            // save.
            when (withContext(dispatchers.io) { highRiskAuthorizationService.checkHighRiskAuthorization() }) {
                HighRiskCheckResult.NoChallenge -> save(payee, state)
                // Nothing saves by itself after verification; the save runs again only when
                // onSaveClicked is called again.
                HighRiskCheckResult.MustVerifyUsernamePassword -> {
                    viewState.update { it.copy(isWorking = false) }
                    verifyHighRiskAuthorization.call()
                }
                HighRiskCheckResult.GenericError ->
                    viewState.update { it.copy(isWorking = false, error = R.string.unable_to_save_payee.asStringProvider()) }
            }
        }
    }

    private suspend fun save(payee: Payee, state: EditPayeeViewState) {
        // Text is trimmed. An empty phone number is sent as null, and an empty account or name on
        // bill becomes null for the types that have those fields.
        val params = PayeeParams(
            name = state.name.trim(),
            nickname = state.nickname.trim(),
            payeeType = payee.payeeType.withAccountAndNameOnBill(state.accountNumber.trim(), state.nameOnBill.trim()),
            phoneNumber = state.phoneNumber.trim().ifEmpty { null },
        )
        // InvalidPayee shows the message carried by the result; Error shows the fixed
        // unable-to-save text.
        when (val result = withContext(dispatchers.io) { editPayeeUseCase.run(payee.id, params) }) {
            is PayeeResult.Success -> {
                // The payee returned from the edit replaces the loaded one before done fires.
                viewState.update { it.copy(payee = result.payee, isWorking = false) }
                done.call()
            }
            is PayeeResult.InvalidPayee -> viewState.update { it.copy(isWorking = false, error = result.message.asStringProvider()) }
            PayeeResult.Error -> viewState.update { it.copy(isWorking = false, error = R.string.unable_to_save_payee.asStringProvider()) }
        }
    }

    /** A payee with payments still to come is deleted with them only once the user has said so. */
    fun onDeleteClicked() = delete(deletePendingPayments = viewState.value.confirmDeletePendingPayments)

    /**
     * Dismissing the confirmation resets the flag, so the next delete asks the server without
     * permission to drop pending payments.
     */
    fun onDeleteCancelled() = viewState.update { it.copy(confirmDeletePendingPayments = false) }

    private fun delete(deletePendingPayments: Boolean) {
        // The flag is cleared before every attempt, so a confirmed delete that then fails for
        // another reason must be confirmed again.
        viewState.update { it.copy(isWorking = true, error = null, confirmDeletePendingPayments = false) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) {
                deletePayeeUseCase.run(DeletePayeeUseCase.Params(payeeId, deletePendingPayments))
            }
            // Example: the first tap sends false, the server reports pending payments, and the
            // flag turns true. A second tap then sends true, and on success done fires. Any other
            // failure shows the unable-to-delete text.
            when (result) {
                DeletePayeeUseCase.Result.Success -> {
                    viewState.update { it.copy(isWorking = false) }
                    done.call()
                }
                DeletePayeeUseCase.Result.PaymentsPendingError ->
                    viewState.update { it.copy(isWorking = false, confirmDeletePendingPayments = true) }
                else -> viewState.update { it.copy(isWorking = false, error = R.string.unable_to_delete_payee.asStringProvider()) }
            }
        }
    }

    /** Makes the view model of the payee the screen edits. */
    class Factory(
        private val getPayeeUseCase: GetPayeeUseCase,
        private val editPayeeUseCase: EditPayeeUseCase,
        private val deletePayeeUseCase: DeletePayeeUseCase,
        private val highRiskAuthorizationService: HighRiskAuthorizationService,
        private val userManager: UserManager,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val observePaymentFromAccountsUseCase: ObservePaymentFromAccountsUseCase,
        private val routingNumberValidationUseCase: RoutingNumberValidationUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * The payee id is given per screen; everything else the view model needs comes from the
         * factory's constructor.
         */
        fun create(payeeId: PayeeId): ViewModelProvider.Factory = viewModelFactory {
            EditPayeeViewModel(payeeId, getPayeeUseCase, editPayeeUseCase, deletePayeeUseCase, highRiskAuthorizationService, dispatchers)
        }
    }
}

/** The account number with the payee and the name on the bill, for the kinds of payee that have them. */
internal fun PayeeType.accountAndNameOnBill(): Pair<String?, String?> = when (this) {
    is PayeeType.CompanyCheck -> subscriberAcctIdWithPayee to nameOnBill
    is PayeeType.CompanyElectronic -> subscriberAcctIdWithPayee to nameOnBill
    is PayeeType.PersonCheck -> subscriberAcctIdWithPayee to nameOnBill
    else -> null to null
}

/**
 * The inverse of accountAndNameOnBill: empty strings become null. Types without these fields are
 * returned unchanged, so any text typed for them is dropped.
 */
internal fun PayeeType.withAccountAndNameOnBill(account: String, nameOnBill: String): PayeeType = when (this) {
    is PayeeType.CompanyCheck -> copy(subscriberAcctIdWithPayee = account.ifEmpty { null }, nameOnBill = nameOnBill.ifEmpty { null })
    is PayeeType.CompanyElectronic -> copy(subscriberAcctIdWithPayee = account.ifEmpty { null }, nameOnBill = nameOnBill.ifEmpty { null })
    is PayeeType.PersonCheck -> copy(subscriberAcctIdWithPayee = account.ifEmpty { null }, nameOnBill = nameOnBill.ifEmpty { null })
    else -> this
}
