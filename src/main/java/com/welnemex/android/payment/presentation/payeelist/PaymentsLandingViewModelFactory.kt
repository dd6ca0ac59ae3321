/*
 * Builds a ViewModelProvider.Factory whose lambda constructs a PaymentsLandingViewModel from the
 * use case and dispatchers this class was given.
 */
package com.welnemex.android.payment.presentation.payeelist

import androidx.lifecycle.ViewModelProvider

import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.utils.DispatcherProvider

class PaymentsLandingViewModelFactory(
    private val observePaymentLandingListsUseCase: ObservePaymentLandingListsUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(): ViewModelProvider.Factory {
        return viewModelFactory {
            PaymentsLandingViewModel(
                observePaymentLandingListsUseCase,
                dispatchers,
            )
        }
    }
}
