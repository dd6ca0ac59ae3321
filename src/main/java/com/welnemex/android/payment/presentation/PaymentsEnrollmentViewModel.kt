/*
 * Holds the enrollment screen's state and runs the enroll call. A click sets isEnrolling,
 * PostBillPayEnrollmentUseCase posts the enrollment, and the result clears isEnrolling and sets
 * enrollmentFailed. Only a Success leads to SyncUtil.sync and then one navigation to the payments
 * landing. requiresSso passes unchanged from the Args into the state.
 */
package com.welnemex.android.payment.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.android.payment.network.PostBillPayEnrollmentResult
import com.welnemex.android.payment.usecase.PostBillPayEnrollmentUseCase
import com.welnemex.android.sync.usecase.SyncUtil
import kotlinx.coroutines.launch

data class PaymentsEnrollmentViewState(
    val requiresSso: Boolean,
    val isEnrolling: Boolean,
    val enrollmentFailed: Boolean,
)

/**
 * Bill-pay enrollment: the user agrees and is enrolled on the server; a sync then brings payees and
 * payments, and the payments landing opens.
 */
class PaymentsEnrollmentViewModel(
    requiresSso: Boolean,
    private val postBillPayEnrollmentUseCase: PostBillPayEnrollmentUseCase,
    private val syncUtil: SyncUtil,
) : ViewModel() {
    val viewState = NonNullMutableLiveData(PaymentsEnrollmentViewState(requiresSso, isEnrolling = false, enrollmentFailed = false))

    val navigation = NavigationLiveEvent()

    fun onEnrollClicked() {
        // Clicks while an enrollment is running are ignored, so repeated taps start only one.
        if (viewState.value.isEnrolling) return
        // Clears the previous failure, so a retry does not show the old error while it runs.
        viewState.applyUpdate { copy(isEnrolling = true, enrollmentFailed = false) }
        viewModelScope.launch {
            val result = postBillPayEnrollmentUseCase.run(Unit)
            // Any result other than Success counts as failed.
            viewState.applyUpdate { copy(isEnrolling = false, enrollmentFailed = result !is PostBillPayEnrollmentResult.Success) }
            if (result is PostBillPayEnrollmentResult.Success) {
                // sync is called before navigating, so the landing opens only after this call
                // returns.
                syncUtil.sync()
                navigation.navigate(Payments.Enrollment.toPaymentsLanding, PaymentsStartDestination.PaymentsLanding)
            }
        }
    }

    class Factory(
        private val postBillPayEnrollmentUseCase: PostBillPayEnrollmentUseCase,
        private val syncUtil: SyncUtil,
    ) {
        fun create(args: Payments.Enrollment.Args): ViewModelProvider.Factory = viewModelFactory {
            PaymentsEnrollmentViewModel(args.requiresSso, postBillPayEnrollmentUseCase, syncUtil)
        }
    }
}
