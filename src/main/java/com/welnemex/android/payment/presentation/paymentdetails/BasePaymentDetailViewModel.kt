/*
 * Drives a payment detail screen. On creation it loads three configuration values once on the IO
 * dispatcher and subscribes to the payment. For each payment emitted, it re-subscribes to the
 * primary institution, the payee and the account, and folds them into one state. Every state
 * change is a function from PaymentDetailModelState to a new state, built by the imported
 * PaymentDetailModelStateUpdates helpers and applied through performStateUpdate. User actions read
 * the current child view state or dialog type to decide between a state update and a one-shot
 * event such as exitProcess.
 */
package com.welnemex.android.payment.presentation.paymentdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.toOption
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payee.usecase.ObservePayeeUseCase
import com.welnemex.android.payment.model.FuturePaymentId
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentSchedule
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState.PaymentDetailChildViewState
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState.RecurringPaymentDetailsDialogType
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.dismissDialog
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.hideFuturePaymentDetails
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.showDeletePaymentConfirmation
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.showDeletePaymentFailure
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.showDeletePaymentProgress
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.showDeletePaymentSuccess
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.showDeleteRecurringPaymentConfirmation
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.showFuturePaymentDetails
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.showLoadPaymentFailure
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelStateUpdates.updatePaymentAndDependencies
import com.welnemex.android.payment.usecase.DeletePaymentResult
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetFundModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Each instance is bound to a single paymentId, which is used for loading, editing, asking about
 * and deleting the payment.
 */
class BasePaymentDetailViewModel(
    internal val getDateModelPaymentsConfigurationUseCase: GetDateModelPaymentsConfigurationUseCase,
    internal val getFundModelPaymentsConfigurationUseCase: GetFundModelPaymentsConfigurationUseCase,
    internal val getManageRecurringPaymentsConfigurationUseCase: GetManageRecurringPaymentsConfigurationUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val observePayeeUseCase: ObservePayeeUseCase,
    private val observeAccountUseCase: ObserveAccountUseCase,
    private val dispatchers: DispatcherProvider,
    internal val paymentId: PaymentId,
    internal val deletePaymentUseCase: DeletePaymentUseCase,
    private val getPaymentUseCase: GetPaymentUseCase
) : ViewModel(), PaymentDetailViewModel {

    /**
     * Initial state passes constructor arguments by position, so their order must match
     * PaymentDetailModelState's parameters; the three false values sit in the 8th, 10th and 13th
     * slots.
     */
    override val viewState = NonNullMutableLiveData(
        PaymentDetailModelState(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            null,
            false,
            null,
            null,
            false
        )
    )

    /**
     * Each click sets the event once with the instance's paymentId.
     */
    override val showEditPayment = SingleLiveEvent<PaymentId>()
    override val askUsAboutThisPayment = SingleLiveEvent<PaymentId>()
    /**
     * In SingleDetail with a future payment open, Up closes that inner detail instead of leaving
     * the screen; any child state not listed, including null, does nothing.
     */
    override fun onUpClicked() {
        when (viewState.value.viewState) {
            is PaymentDetailChildViewState.Progress -> exitProcess.call()
            is PaymentDetailChildViewState.RecurringDetail -> exitProcess.call()
            is PaymentDetailChildViewState.SingleDetail -> {
                if (viewState.value.futurePayment != null) {
                    performStateUpdate(hideFuturePaymentDetails())
                } else {
                    exitProcess.call()
                }
            }
            is PaymentDetailChildViewState.Success -> exitProcess.call()
            else -> Unit
        }
    }

    /**
     * Mirrors onUpClicked branch for branch, so a change to one navigation rule needs the same
     * change in the other.
     */
    override fun onBackClicked() {
        when (viewState.value.viewState) {
            is PaymentDetailChildViewState.Progress -> exitProcess.call()
            is PaymentDetailChildViewState.RecurringDetail -> exitProcess.call()
            is PaymentDetailChildViewState.SingleDetail -> {
                if (viewState.value.futurePayment != null) {
                    performStateUpdate(hideFuturePaymentDetails())
                } else {
                    exitProcess.call()
                }
            }
            is PaymentDetailChildViewState.Success -> exitProcess.call()
            else -> Unit
        }
    }

    override val exitProcess = SingleLiveEvent<Unit>()

    /**
     * The when is made an expression by the trailing let, so the compiler requires every dialog
     * type plus null to be handled; adding a type without a branch fails to compile.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        when (viewState.value.dialog?.type) {
            RecurringPaymentDetailsDialogType.DELETE_PAYMENT_CONFIRMATION -> {
                when (type) {
                    DialogButton.POSITIVE -> {
                        // Dismissing before deletePayment starts means the delete flow's progress
                        // update is applied to a state that no longer holds the confirmation
                        // dialog; a button other than positive or negative leaves the dialog open.
                        performStateUpdate(dismissDialog())
                        deletePayment()
                    }
                    DialogButton.NEGATIVE -> {
                        performStateUpdate(dismissDialog())
                    }
                    else -> Unit
                }
            }
            RecurringPaymentDetailsDialogType.LOAD_PAYMENT_FAILURE -> {
                // Any button on the load failure dialog leaves the screen, because there is no
                // payment to fall back to.
                exitProcess.call()
            }
            null -> {
                performStateUpdate(dismissDialog())
            }
            RecurringPaymentDetailsDialogType.DELETE_PAYMENT_FAILURE -> performStateUpdate(dismissDialog())
        }.let { /* exhaustive */ }
    }

    /**
     * Cancelling follows the same split as clicking: load failure exits, and every other case,
     * including no dialog, just dismisses.
     */
    override fun onDialogCancelled(tag: String?) {
        when (viewState.value.dialog?.type) {
            RecurringPaymentDetailsDialogType.DELETE_PAYMENT_FAILURE,
            RecurringPaymentDetailsDialogType.DELETE_PAYMENT_CONFIRMATION,
            null -> {
                performStateUpdate(dismissDialog())
            }
            RecurringPaymentDetailsDialogType.LOAD_PAYMENT_FAILURE -> {
                exitProcess.call()
            }
        }.let { /* exhaustive */ }
    }

    override fun onEditClicked() {
        showEditPayment.value = paymentId
    }

    override fun onAskUsAboutThisPaymentClicked() {
        askUsAboutThisPayment.value = paymentId
    }

    /**
     * The confirmation dialog is chosen by schedule kind; while the payment is not loaded yet, the
     * schedule is null and the click does nothing.
     */
    override fun onDeleteClicked() {
        when (viewState.value.payment?.schedule) {
            is PaymentSchedule.RecurringSchedule -> {
                performStateUpdate(showDeleteRecurringPaymentConfirmation())
            }
            is PaymentSchedule.SingleSchedule -> performStateUpdate(showDeletePaymentConfirmation())
            else -> Unit
        }
    }

    /**
     * The opened future payment detail is closed again by Up or Back through
     * hideFuturePaymentDetails.
     */
    override fun onFuturePaymentClicked(id: FuturePaymentId) {
        performStateUpdate(showFuturePaymentDetails(id))
    }

    override fun onSuccessPrimaryClicked() {
        exitProcess.call()
    }

    /**
     * Holds the dependency subscription for the payment currently shown; it is replaced on each
     * payment emission so only one combine subscription is alive at a time.
     */
    private var paymentDependenciesJob: Job? = null

    /**
     * Placed after all property initializers, which run in textual order, so viewState, the events
     * and paymentDependenciesJob exist before loading starts.
     */
    init {
        loadPaymentAndDependencies()
    }

    /**
     * Starts two independent paths whose updates may arrive in any order; each update is applied
     * to the latest state, not a captured one.
     */
    private fun loadPaymentAndDependencies() {
        viewModelScope.launch {
            // The three use cases run one after another on IO, and the Triple's order must match
            // the destructuring order.
            val (canManageRecurringPayments, dateModel, fundModel) = withContext(dispatchers.io) {
                Triple(
                    getManageRecurringPaymentsConfigurationUseCase.run(),
                    getDateModelPaymentsConfigurationUseCase.run(),
                    getFundModelPaymentsConfigurationUseCase.run()
                )
            }
            // copy touches only these three fields, leaving payment data from the other path
            // intact.
            performStateUpdate {
                it.copy(
                    canManageRecurringPayments = canManageRecurringPayments,
                    dateModel = dateModel,
                    fundModel = fundModel
                )
            }
        }
        // On every payment emission the previous dependency job is cancelled first, so a null
        // payment also stops stale payee and account updates before the failure dialog is shown.
        observeWithViewModel(
            getPaymentUseCase.observePayment(paymentId),
            viewModel = this,
            dispatchers = dispatchers
        ) { payment ->
            paymentDependenciesJob?.cancel()
            if (payment == null) {
                performStateUpdate(showLoadPaymentFailure())
            } else {
                // combine emits only after all three flows have emitted once, then again on any
                // change; payee and account are wrapped in Option so a missing one still produces
                // an emission.
                paymentDependenciesJob = observeWithViewModel(
                    combine(
                        observePrimaryInstitutionUseCase.observe(),
                        observePayeeUseCase.observe(payment.payeeId).map { it.toOption() },
                        observeAccountUseCase.observe(payment.accountId).map { it.toOption() }
                    ) { primaryInstitution, payeeOption, accountOption ->
                        val payee = payeeOption.orNull()
                        // Either value may be null, in which case the names passed below are null
                        // too.
                        val account = accountOption.orNull()
                        // Person-to-person payees use the P2P fee, everything else the regular bill pay fee
                        val fee = when (val payeeType = payee?.payeeType) {
                            is PayeeType.CompanyCheck,
                            is PayeeType.CompanyElectronic,
                            PayeeType.NotRecognizedByClient -> {
                                // Company and unrecognized payees use billPayFee; for example a
                                // CompanyCheck payee with no configured fee yields a null fee.
                                primaryInstitution.billPayFee.orNull()
                            }
                            is PayeeType.PersonCheck,
                            is PayeeType.P2PEmail,
                            is PayeeType.P2PSMS,
                            is PayeeType.PersonElectronic -> {
                                // Person payees, for example a P2PEmail payee, take billPayP2PFee,
                                // or null when the institution has none.
                                primaryInstitution.billPayP2PFee.orNull()
                            }
                            // With no payee loaded, the regular fee is used; a PayeeType subtype
                            // outside these branches throws inside the flow.
                            null -> {
                                primaryInstitution.billPayFee.orNull()
                            }
                            else -> throw NoWhenBranchMatchedException(payeeType.toString())
                        }
                        // The combine lambda returns an update function rather than a state, so
                        // the collector can apply it to whatever the state is at that moment.
                        updatePaymentAndDependencies(
                            payment = payment,
                            billPayFee = fee,
                            payeeName = payee?.nickname,
                            payeeType = payee?.payeeType,
                            accountName = account?.name,
                            hasConversations = primaryInstitution.abilities.conversationsEnabled
                        )
                    },
                    viewModel = this,
                    dispatchers = dispatchers
                ) { updateFunction ->
                    performStateUpdate(updateFunction)
                }
            }
        }
    }

    /**
     * Progress is shown first, the delete runs on IO, and the result is mapped to state after
     * returning from withContext.
     */
    private fun deletePayment() {
        viewModelScope.launch {
            performStateUpdate(showDeletePaymentProgress())
            val result = withContext(dispatchers.io) {
                deletePaymentUseCase.run(paymentId)
            }
            // SubscriberLocked and BillPayError show the message from the result (BillPayError
            // with no title), while Error shows a fixed title and message from resources.
            performStateUpdate(
                when (result) {
                    is DeletePaymentResult.Success -> showDeletePaymentSuccess()
                    is DeletePaymentResult.SubscriberLocked -> showDeletePaymentFailure(
                        com.welnemex.android.payment.R.string.payments_unavailable,
                        result.userFriendlyMessage.asStringProvider()
                    )
                    is DeletePaymentResult.Error -> showDeletePaymentFailure(
                        com.welnemex.android.payment.R.string.delete_failed,
                        com.welnemex.android.payment.R.string.unable_to_delete_payment.asStringProvider()
                    )
                    is DeletePaymentResult.BillPayError -> showDeletePaymentFailure(
                        null,
                        result.userFriendlyMessage.asStringProvider()
                    )
                }
            )
        }
    }

    /**
     * Read-modify-write on viewState.value; update functions should be pure, since the result
     * simply replaces the current state.
     */
    internal fun performStateUpdate(
        update: (PaymentDetailModelState) -> PaymentDetailModelState
    ) {
        viewState.value = update.invoke(viewState.value)
    }
}
