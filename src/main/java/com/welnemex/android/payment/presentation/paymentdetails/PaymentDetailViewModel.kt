/*
 * Defines what a payment detail screen observes from its view model and what it calls back into.
 * There are three one-shot event streams (leaving the screen, opening the payment editor, asking
 * about a payment), a view state, and the PaymentDetailCallbacks. The nested Factory receives the
 * use cases and dispatchers once. It then builds one ViewModelProvider.Factory per payment id, and
 * each of those constructs a BasePaymentDetailViewModel sharing those dependencies.
 */
package com.welnemex.android.payment.presentation.paymentdetails

import androidx.lifecycle.ViewModelProvider

import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payee.usecase.ObservePayeeUseCase
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetFundModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.view.PaymentDetailCallbacks
import com.welnemex.android.payment.view.PaymentDetailViewState
import com.welnemex.android.utils.DispatcherProvider

interface PaymentDetailViewModel : PaymentDetailCallbacks {
    val exitProcess: SingleLiveEvent<Unit>
    val showEditPayment: SingleLiveEvent<PaymentId>
    val askUsAboutThisPayment: SingleLiveEvent<PaymentId>
    /**
     * The out projection lets an implementation expose live data of a PaymentDetailViewState
     * subtype while observers read it as the base type.
     */
    val viewState: NonNullMutableLiveData<out PaymentDetailViewState>

    class Factory(
        private val dispatchers: DispatcherProvider,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val observePayeeUseCase: ObservePayeeUseCase,
        private val observeAccountUseCase: ObserveAccountUseCase,
        private val getDateModelPaymentsConfigurationUseCase: GetDateModelPaymentsConfigurationUseCase,
        private val getFundModelPaymentsConfigurationUseCase: GetFundModelPaymentsConfigurationUseCase,
        private val getManageRecurringPaymentsConfigurationUseCase: GetManageRecurringPaymentsConfigurationUseCase,
        private val deletePaymentUseCase: DeletePaymentUseCase,
        private val getPaymentUseCase: GetPaymentUseCase,
    ) {
        // The payment id is captured in the returned factory, so each factory serves a single
        // payment. The view model is built inside the lambda handed to viewModelFactory, not
        // directly by this call.
        fun create(paymentId: PaymentId): ViewModelProvider.Factory = viewModelFactory {
            // Arguments are passed by position, so their order must match the
            // BasePaymentDetailViewModel constructor. Reordering the Factory's own properties does
            // not change what is passed here.
            BasePaymentDetailViewModel(
                getDateModelPaymentsConfigurationUseCase,
                getFundModelPaymentsConfigurationUseCase,
                getManageRecurringPaymentsConfigurationUseCase,
                observePrimaryInstitutionUseCase,
                observePayeeUseCase,
                observeAccountUseCase,
                dispatchers,
                paymentId,
                deletePaymentUseCase,
                getPaymentUseCase,
            )
        }
    }
}
