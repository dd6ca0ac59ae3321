/*
 * Decides where the payments graph opens and sends the user there, falling back to bill pay's own
 * sign-in when routing fails. Creating the view model starts routing through PaymentRoutingUseCase
 * on the io dispatcher. A destination becomes Routed plus one navigation event, and the failure
 * branch shows BillPayLoginRequired. A sign-in from that state collects BillPaySignInUseCase's
 * events, stores the sign-in in BillPayLoginLocalDataSource on success, and routes again without
 * the configuration check. viewState and navigation are the only outputs, and both are set from
 * viewModelScope on the main dispatcher.
 */
package com.welnemex.android.payment.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.android.payment.R
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.android.payment.persistence.BillPayLoginLocalDataSource
import com.welnemex.android.payment.signin.model.BillPaySignInEvent
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import com.welnemex.android.payment.usecase.PaymentRoutingUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** While routing runs the screen shows progress; bill pay's own sign-in is shown by the screen, with the error of the last try. */
sealed class PaymentRoutingViewState {
    object Routing : PaymentRoutingViewState()
    data class BillPayLoginRequired(val error: StringProvider? = null) : PaymentRoutingViewState()
    data class Routed(val destination: PaymentsStartDestination) : PaymentRoutingViewState()
}

/** Enters payments: decides where the payments graph opens and goes there. */
class PaymentRoutingViewModel(
    private val startDestination: PaymentsStartDestination,
    private val paymentRoutingUseCase: PaymentRoutingUseCase,
    private val billPaySignInUseCase: BillPaySignInUseCase,
    private val billPayLoginLocalDataSource: BillPayLoginLocalDataSource,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts at Routing, so the screen shows progress before the first route result arrives.
     */
    val viewState = NonNullMutableLiveData<PaymentRoutingViewState>(PaymentRoutingViewState.Routing)

    val navigation = NavigationLiveEvent()

    init {
        // The first pass asks the use case to check configuration as well.
        route(checkConfiguration = true)
    }

    /** After bill pay's sign-in succeeded: enrollment was checked already. */
    fun onBillPayLoginCompleted() = route(checkConfiguration = false)

    /** Bill pay's own sign-in, the one the sign-in flow offers: once it succeeds, routing goes on. */
    fun onBillPaySignInClicked(username: String, password: String) {
        // Progress replaces any earlier sign-in error while this attempt runs.
        viewState.value = PaymentRoutingViewState.Routing
        viewModelScope.launch {
            // flowOn moves only the upstream sign-in work to io. The collect block still runs in
            // viewModelScope, so it can set viewState directly.
            billPaySignInUseCase.signIn(username, password).flowOn(dispatchers.io).collect { event ->
                when (event) {
                    // A Failure shows its own message when it has one, else the generic sign-in
                    // failure string. Any other non-success event also shows that generic string,
                    // so each such event ends in the sign-in state with an error.
                    BillPaySignInEvent.Success -> {
                        // This flag is written before routing starts again.
                        billPayLoginLocalDataSource.setHasSeparateBillPay(true)
                        // Routes with checkConfiguration false, the same path the screen takes
                        // through onBillPayLoginCompleted.
                        onBillPayLoginCompleted()
                    }
                    is BillPaySignInEvent.Failure -> viewState.value = PaymentRoutingViewState.BillPayLoginRequired(
                        event.message?.asStringProvider() ?: R.string.bill_pay_sign_in_failed.asStringProvider(),
                    )
                    else -> viewState.value = PaymentRoutingViewState.BillPayLoginRequired(R.string.bill_pay_sign_in_failed.asStringProvider())
                }
            }
        }
    }

    /**
     * Each call launches its own coroutine. If a second call comes while one is running, both use
     * case runs complete, and the one that finishes last sets the state.
     */
    private fun route(checkConfiguration: Boolean) {
        viewState.value = PaymentRoutingViewState.Routing
        viewModelScope.launch {
            val route = withContext(dispatchers.io) {
                // The use case runs on io; its result is handled back on viewModelScope's
                // dispatcher.
                paymentRoutingUseCase.run(PaymentRoutingUseCase.Params(startDestination, checkConfiguration))
            }
            // The first branch receives a destination. The other branch ignores its value and
            // shows BillPayLoginRequired with no error.
            route.fold(
                { destination ->
                    viewState.value = PaymentRoutingViewState.Routed(destination)
                    // Routed is set before navigating, so the screen has left progress when the
                    // navigation event fires.
                    navigateTo(destination)
                },
                { viewState.value = PaymentRoutingViewState.BillPayLoginRequired() },
            )
        }
    }

    /**
     * Maps each start destination to one navigation action with its arguments. Because this when
     * is an expression with no else, it must cover every PaymentsStartDestination case, and any
     * new case needs a branch here.
     */
    private fun navigateTo(destination: PaymentsStartDestination) = when (destination) {
        PaymentsStartDestination.PaymentsLanding -> navigation.navigate(Payments.Routing.toPaymentsLanding, destination)
        PaymentsStartDestination.AddPayeeProcess -> navigation.navigate(Payments.Routing.toPayeeCreation, destination)
        is PaymentsStartDestination.PaymentDetails ->
            navigation.navigate(Payments.Routing.toPaymentDetails, Payments.PaymentDetails.Args(destination.paymentId))
        is PaymentsStartDestination.PaymentProcess ->
            navigation.navigate(Payments.Routing.toPaymentProcess, Payments.PaymentProcess.Args(payeeId = destination.payeeId))
        // Both enrollment cases open the same enrollment screen; only requiresSso differs, false
        // here and true for the online case.
        PaymentsStartDestination.EnrollInPayments ->
            navigation.navigate(Payments.Routing.toEnrollment, Payments.Enrollment.Args(requiresSso = false))
        PaymentsStartDestination.EnrollInPaymentsOnline ->
            navigation.navigate(Payments.Routing.toEnrollment, Payments.Enrollment.Args(requiresSso = true))
        // isUnavailable is true here, and the unable-to-enroll screen checks it before
        // isNetworkError.
        PaymentsStartDestination.PaymentsUnavailableError ->
            navigation.navigate(Payments.Routing.toUnableToEnroll, Payments.UnableToEnroll.Args(isNetworkError = false, isUnavailable = true))
        is PaymentsStartDestination.EnrollConfigurationFailure -> navigation.navigate(
            Payments.Routing.toUnableToEnroll,
            Payments.UnableToEnroll.Args(isNetworkError = destination.isNetworkError, isUnavailable = false),
        )
    }
}

/**
 * Builds the ViewModelProvider.Factory for one navigation entry. The start destination comes from
 * that entry's Args; the other arguments are dependencies shared by each view model it creates.
 */
class PaymentRoutingViewModelFactory(
    private val paymentRoutingUseCase: PaymentRoutingUseCase,
    private val billPaySignInUseCase: BillPaySignInUseCase,
    private val billPayLoginLocalDataSource: BillPayLoginLocalDataSource,
    private val dispatchers: DispatcherProvider,
) {
    fun create(args: Payments.Args): ViewModelProvider.Factory = viewModelFactory {
        PaymentRoutingViewModel(args.startDestination, paymentRoutingUseCase, billPaySignInUseCase, billPayLoginLocalDataSource, dispatchers)
    }
}
