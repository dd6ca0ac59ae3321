/*
 * Defines the contract for the multi-step payment flow as one view model that inherits the
 * interfaces of every step, from payee selection and address through configuration, source
 * account, frequency, start and end dates, and notes to success, plus the payee-filter dialog
 * parent. A single instance can therefore serve each step and hold their shared state. The nested
 * factory receives use cases and providers once through injection. For each flow it then takes the
 * optional payee and payment identifiers and returns an Android ViewModelProvider.Factory whose
 * builder block creates BasePaymentProcessViewModel from both sets of values.
 */
package com.welnemex.grip.payment.process

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.presentation.PaymentFromAccountViewModel
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.usecase.CreatePaymentUseCase
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetAddRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase
import com.welnemex.android.payment.view.PayeeFilterDialogFragment
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.payment.process.configuration.PaymentConfigurationViewModel
import com.welnemex.grip.payment.process.end.PaymentEndViewModel
import com.welnemex.grip.payment.process.frequency.PaymentFrequencyViewModel
import com.welnemex.grip.payment.process.notes.PaymentNotesViewModel
import com.welnemex.grip.payment.process.payee.PaymentPayeeAddressViewModel
import com.welnemex.grip.payment.process.payee.PaymentPayeeSelectionViewModel
import com.welnemex.grip.payment.process.startdate.PaymentStartDateViewModel
import com.welnemex.grip.payment.process.success.PaymentSuccessViewModel

interface PaymentProcessViewModel : PaymentPayeeSelectionViewModel, PaymentPayeeAddressViewModel,
    PaymentConfigurationViewModel, PaymentFromAccountViewModel, PaymentFrequencyViewModel,
    PaymentStartDateViewModel, PaymentEndViewModel, PaymentNotesViewModel, PaymentSuccessViewModel,
    PayeeFilterDialogFragment.PayeeFilterDialogParentViewModel
{
    // Narrows the viewState inherited from the step interfaces to live data of
    // PaymentProcessViewState or a subtype. The out projection lets an implementation expose a
    // more specific state type, while callers can only read it as this one.
    override val viewState: NonNullMutableLiveData<out PaymentProcessViewState>

    // The Unit payload means these exit events carry no data; observers learn only that an exit
    // was requested.
    val exitProcess: SingleLiveEvent<Unit>
    val exitToDashboard: SingleLiveEvent<Unit>

    fun onBackClicked()

    fun onDeletePaymentClicked()
    fun onDialogCancelled()
    // The button is nullable, so implementations must handle a click that reports no button.
    fun onDialogClicked(type: DialogButton?)
    fun onUpClicked()

    // Holds the flow-independent dependencies so that create can be called repeatedly with
    // different identifiers. Its constructor order is the order BillPayModule must pass arguments
    // in.
    class Factory(
        private val getAddRecurringPaymentsConfigurationUseCase: GetAddRecurringPaymentsConfigurationUseCase,
        private val getManageRecurringPaymentsConfigurationUseCase: GetManageRecurringPaymentsConfigurationUseCase,
        private val schedulers: SchedulerProvider,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val observePaymentFromAccountsUseCase: ObservePaymentFromAccountsUseCase,
        private val observePaymentLandingListsUseCase: ObservePaymentLandingListsUseCase,
        private val appEventManager: AppEventManager,
        private val dispatchers: DispatcherProvider,
        private val getAvailableDeliveryOptionsUseCase: GetAvailableDeliveryOptionsUseCase,
        private val createPaymentUseCase: CreatePaymentUseCase,
        private val updatePaymentUseCase: UpdatePaymentUseCase,
        private val deletePaymentUseCase: DeletePaymentUseCase,
        private val getPaymentUseCase: GetPaymentUseCase,
    ) {
        fun create(
            payeeId: PayeeId?,
            paymentId: PaymentId?,
        ): ViewModelProvider.Factory {
            // The block captures payeeId and paymentId as passed, null included. It places them,
            // and the scheduler provider, at different positions than this factory's constructor
            // order.
            return viewModelFactory {
                BasePaymentProcessViewModel(
                    getAddRecurringPaymentsConfigurationUseCase,
                    getManageRecurringPaymentsConfigurationUseCase,
                    observePrimaryInstitutionUseCase,
                    observePaymentFromAccountsUseCase,
                    observePaymentLandingListsUseCase,
                    payeeId,
                    paymentId,
                    schedulers,
                    appEventManager,
                    dispatchers,
                    getAvailableDeliveryOptionsUseCase,
                    createPaymentUseCase,
                    updatePaymentUseCase,
                    deletePaymentUseCase,
                    getPaymentUseCase,
                )
            }
        }
    }
}
