/*
 * Drives the payee details screen. viewState follows ObservePayeeDetailsViewStateUseCase for this
 * payee from construction on. dialogState holds the open confirmation dialog, tagged with its
 * PayeeDetailsDialogType, and a progress message during a delete. A dialog answer is read back
 * through that tag, so a positive click runs the delete the open dialog asked about. deletePayee
 * runs DeletePayeeUseCase on io and ends in one of three ways: a success event with the payee's
 * name, a second confirmation when payments are pending, or a failure dialog.
 */
package com.welnemex.android.payment.presentation.payeedetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.navigation.PayeeDestinations
import com.welnemex.android.payee.usecase.DeletePayeeUseCase
import com.welnemex.android.payment.R
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.usecase.ObservePayeeDetailsViewStateUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A payee with its payments. Deleting asks first; when the server reports pending payments it asks
 * again whether to delete them too.
 */
class PayeeDetailsViewModel(
    private val payeeId: PayeeId,
    observePayeeDetailsViewStateUseCase: ObservePayeeDetailsViewStateUseCase,
    private val deletePayeeUseCase: DeletePayeeUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    private val mutableViewState = MutableLiveData<PayeeDetailsViewState>()
    val viewState: LiveData<PayeeDetailsViewState> = mutableViewState

    /**
     * dialog and progressMessage change separately through applyUpdate.
     */
    val dialogState = NonNullMutableLiveData(PayeeDetailsDialogState(dialog = null, progressMessage = null))

    val navigation = NavigationLiveEvent()

    /** The name of the deleted payee, once the delete is done. */
    val navigateToSuccessScreen = SingleLiveEvent<String?>()

    init {
        // Each emitted state replaces viewState whole.
        observePayeeDetailsViewStateUseCase.observe(payeeId).observeWithViewModel(this, dispatchers) {
            mutableViewState.value = it
        }
    }

    fun onDeletePayeeClicked() = showDialog(
        PayeeDetailsDialogType.DELETE_CONFIRMATION,
        R.string.delete_payee,
        StringProvider.stringProviderForResource(R.string.delete_payee_confirmation),
        R.string.delete,
    )

    fun onEditPayeeClicked() = navigation.navigate(
        PaymentDestinations.Payments.PayeeDetails.toEditPayee,
        PayeeDestinations.EditPayee.Args(payeeId.id),
    )

    fun onPaymentClicked(paymentId: PaymentId) = navigation.navigate(
        PaymentDestinations.Payments.PayeeDetails.toPaymentDetails,
        PaymentDestinations.Payments.PaymentDetails.Args(paymentId.id),
    )

    fun onSchedulePaymentClicked() = navigation.navigate(
        PaymentDestinations.Payments.PayeeDetails.toPaymentProcess,
        PaymentDestinations.Payments.PaymentProcess.Args(payeeId = payeeId.id),
    )

    /** The payee's number to dial, or null when it has none. */
    fun onPhoneNumberClicked(): String? = viewState.value?.payee?.phoneNumber?.takeIf { it.isNotBlank() }

    fun onDialogClicked(type: DialogButton) {
        // The type is read before the dialog is cleared, because clearing it would lose which
        // dialog was answered.
        val dialogType = dialogState.value.dialog?.second
        dialogState.applyUpdate { copy(dialog = null) }
        // Any button other than positive only closes the dialog.
        if (type != DialogButton.POSITIVE) return
        when (dialogType) {
            // The first confirmation deletes without pending payments. If the server reports
            // pending payments, the second dialog brings the user to the true branch.
            PayeeDetailsDialogType.DELETE_CONFIRMATION -> deletePayee(deletePendingPayments = false)
            PayeeDetailsDialogType.DELETE_PENDING_PAYMENTS_CONFIRMATION -> deletePayee(deletePendingPayments = true)
            // A positive click on the failure dialog, or with no dialog open, only closes it.
            PayeeDetailsDialogType.DELETE_FAILURE, null -> Unit
        }
    }

    fun onDialogCancelled() {
        dialogState.applyUpdate { copy(dialog = null) }
    }

    private fun deletePayee(deletePendingPayments: Boolean) {
        // Captured from the state at click time, before launching; it is null if no payee has
        // loaded.
        val payeeName = viewState.value?.payee?.nickname
        viewModelScope.launch {
            // Set before the io call and cleared once it returns, whatever the result.
            dialogState.applyUpdate { copy(progressMessage = StringProvider.stringProviderForResource(R.string.deleting_payee)) }
            val result = withContext(dispatchers.io) {
                deletePayeeUseCase.run(DeletePayeeUseCase.Params(payeeId, deletePendingPayments))
            }
            dialogState.applyUpdate { copy(progressMessage = null) }
            when (result) {
                // The success event carries the captured name, which may be null.
                DeletePayeeUseCase.Result.Success -> navigateToSuccessScreen.value = payeeName
                DeletePayeeUseCase.Result.PaymentsPendingError -> showDialog(
                    PayeeDetailsDialogType.DELETE_PENDING_PAYMENTS_CONFIRMATION,
                    R.string.delete_payee,
                    StringProvider.stringProviderForResource(R.string.delete_payee_pending_payments),
                    R.string.delete,
                )
                else -> showDialog(PayeeDetailsDialogType.DELETE_FAILURE, R.string.delete_failed, result.message(), null)
            }
        }
    }

    /**
     * Six error kinds carry a message. Any other result, or a blank message, falls back to the
     * generic unable-to-delete string. For example, NotFoundError with the message " " shows the
     * generic string, while a non-blank message is shown as it is.
     */
    private fun DeletePayeeUseCase.Result.message(): StringProvider = when (this) {
        is DeletePayeeUseCase.Result.NoAbilityError -> message
        is DeletePayeeUseCase.Result.SubscriberNotActiveError -> message
        is DeletePayeeUseCase.Result.SubscriberDoesNotExistError -> message
        is DeletePayeeUseCase.Result.SubscriberLockedError -> message
        is DeletePayeeUseCase.Result.NotFoundError -> message
        is DeletePayeeUseCase.Result.InternalError -> message
        else -> null
    }?.takeIf { it.isNotBlank() }?.let(StringProvider::stringProviderForString)
        ?: StringProvider.stringProviderForResource(R.string.unable_to_delete_payee)

    /**
     * A null positive makes an acknowledgment dialog with OK as its only button. A positive label
     * also adds Cancel as the negative button. The dialog is paired with its type so
     * onDialogClicked can read it back.
     */
    private fun showDialog(type: PayeeDetailsDialogType, title: Int, message: StringProvider, positive: Int?) {
        dialogState.applyUpdate {
            copy(
                dialog = ConfirmationDialogViewState(
                    title = StringProvider.stringProviderForResource(title),
                    message = message,
                    positiveButton = StringProvider.stringProviderForResource(positive ?: R.string.ok),
                    negativeButton = positive?.let { StringProvider.stringProviderForResource(R.string.cancel) },
                ) to type,
            )
        }
    }
}
