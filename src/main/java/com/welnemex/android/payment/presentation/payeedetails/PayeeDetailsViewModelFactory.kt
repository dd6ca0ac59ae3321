/*
 * Makes the ViewModelProvider.Factory for one payee details entry. The raw payee id from the
 * navigation Args is wrapped in PayeeId, and every view model it creates gets the same use cases
 * and dispatchers.
 */
package com.welnemex.android.payment.presentation.payeedetails

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.usecase.DeletePayeeUseCase
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.usecase.ObservePayeeDetailsViewStateUseCase
import com.welnemex.android.utils.DispatcherProvider

class PayeeDetailsViewModelFactory(
    private val observePayeeDetailsViewStateUseCase: ObservePayeeDetailsViewStateUseCase,
    private val deletePayeeUseCase: DeletePayeeUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(args: PaymentDestinations.Payments.PayeeDetails.Args): ViewModelProvider.Factory = viewModelFactory {
        PayeeDetailsViewModel(PayeeId(args.payeeId), observePayeeDetailsViewStateUseCase, deletePayeeUseCase, dispatchers)
    }
}
