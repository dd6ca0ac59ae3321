/*
 * Drives a multi-step payment flow: picking a payee, setting account, amount, schedule, start and
 * end dates and notes, then creating, updating or deleting a payment. All screen state lives in
 * one PaymentProcessModelState held in modelState. Each handler builds a state-to-state function
 * from PaymentProcessModelStateUpdates, often chained with Arrow's andThen, and applies it through
 * performStateUpdate, while one-shot navigation goes through the SingleLiveEvent fields. At
 * construction, init loads the recurring-payment flags, starts observing institution,
 * from-accounts and filtered payee lists, and then loads either an existing payment or a payee.
 * Use-case calls run on dispatchers.io inside viewModelScope coroutines, and their results come
 * back as state updates or dialogs whose dismissal is interpreted by dialog type.
 */
package com.welnemex.grip.payment.process

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.andThen

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.appreview.AppEvent
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payee.model.PayeeAddress
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.PaymentExpiration
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentPartnerStatus
import com.welnemex.android.payment.model.PaymentSchedule
import com.welnemex.android.payment.model.PaymentScheduleFrequency
import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.model.RushOption
import com.welnemex.android.payment.model.RushOptionChoice
import com.welnemex.android.payment.presentation.payeelist.PayeeFilterState
import com.welnemex.android.payment.usecase.CreatePaymentResult
import com.welnemex.android.payment.usecase.CreatePaymentUseCase
import com.welnemex.android.payment.usecase.DeletePaymentResult
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetAddRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsResult
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.usecase.UpdatePaymentResult
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.R
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.cachePayeeAddressForDuplicatePaymentOverride
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.clearExistingRecurringPayment
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.hideDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.hideProgressDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.initializeWithPayeeAndDependencies
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.initializeWithPaymentAndDependencies
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.navigateToAccounts
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.navigateToConfiguration
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.navigateToFrequencySelection
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.navigateToLoading
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.navigateToNotes
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.navigateToPayeeAddress
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.navigateToPaymentEndSelection
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.navigateToStartSelection
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.saveNotes
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.saveSelectedEndDate
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.saveSelectedFrequency
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.saveSelectedStartDate
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.setDayOfMonthSelection
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.setEndDateSelection
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.setEndFrequency
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.setFirstAndSecondDayOfMonth
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.setSelectedCalendarDate
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.setSelectedEndOption
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.setSelectedFrequency
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.setSelectedRushOptionChoice
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showBillPayError
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDaysOfMonthSelectionCalendar
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDeletePaymentConfirmation
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDeletePaymentFailure
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDeletePaymentSuccess
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDeleteProgressDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDeleteRecurringFailure
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDeleteRecurringPaymentConfirmation
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDeleteRecurringProgressDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showDuplicatePaymentErrorDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showEndDateCalendar
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showPayeeDependenciesErrorDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showPaymentDependenciesErrorDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showRecurringPaymentExistsWithContactDetails
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showRecurringPaymentExistsWithManageOptions
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showStartDateCalender
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showSubmitPaymentErrorDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showSubmitPaymentProgressDialog
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.showSubmitPaymentSuccess
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.toggleConfigurationOptions
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.updateAccount
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.updateAmount
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.updateComment
import com.welnemex.grip.payment.process.PaymentProcessModelStateUpdates.updateMemo
import com.welnemex.grip.payment.process.end.EndOption
import com.welnemex.grip.payment.process.end.PaymentEndModelState
import com.welnemex.grip.payment.process.end.PaymentEndOptionScreen
import com.welnemex.grip.payment.process.frequency.PaymentFrequency
import com.welnemex.grip.payment.process.frequency.PaymentFrequencyModelState
import com.welnemex.grip.payment.process.notes.PaymentNotesModelState
import com.welnemex.grip.payment.process.startdate.PaymentStartDateModelState
import com.welnemex.grip.payment.process.startdate.PaymentStartDateScreen
import com.welnemex.grip.payment.process.success.PaymentSuccessModelState
import com.welnemex.grip.transfer.scheduled.FrequencyScreen

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.MutableStateFlow

import org.joda.time.LocalDate

/**
 * payeeId and paymentId are only read to seed the initial state and to pick, in init, which loader
 * runs; paymentId wins when both are given.
 */
internal class BasePaymentProcessViewModel(
    internal val getAddRecurringPaymentsConfigurationUseCase: GetAddRecurringPaymentsConfigurationUseCase,
    internal val getManageRecurringPaymentsConfigurationUseCase: GetManageRecurringPaymentsConfigurationUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val observePaymentFromAccountsUseCase: ObservePaymentFromAccountsUseCase,
    private val observePaymentLandingListsUseCase: ObservePaymentLandingListsUseCase,
    payeeId: PayeeId?,
    paymentId: PaymentId?,
    private val schedulers: SchedulerProvider,
    private val appEventManager: AppEventManager,
    private val dispatchers: DispatcherProvider,
    internal val getAvailableDeliveryOptionsUseCase: GetAvailableDeliveryOptionsUseCase,
    internal val createPaymentUseCase: CreatePaymentUseCase,
    internal val updatePaymentUseCase: UpdatePaymentUseCase,
    internal val deletePaymentUseCase: DeletePaymentUseCase,
    private val getPaymentUseCase: GetPaymentUseCase,
) : ViewModel(), PaymentProcessViewModel {

    // region ModelState and UseCase accessors

    // Starts on payee selection with a one-time payment that never expires
    private val modelState = NonNullMutableLiveData(
        PaymentProcessModelState(
            payeeId,
            paymentId,
            null,
            null,
            false,
            false,
            false,
            false,
            false,
            null,
            null,
            null,
            PaymentScheduleFrequency.SingleScheduleFrequency.Once,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            PaymentExpiration.Infinite,
            false,
            null,
            null,
            PayeeFilterState("", true, true, true, false),
            PaymentProcessStep.PAYEE_SELECTION,
            PaymentFrequencyModelState(
                PaymentFrequency.ONCE,
                PaymentFrequency.values().toList(),
                emptyList(),
                FrequencyScreen.LIST,
                null
            ),
            PaymentNotesModelState(false, "", ""),
            PaymentStartDateModelState(
                null,
                PaymentStartDateScreen.AVAILABLE_DELIVERY_OPTION_SELECTION,
                null,
                null,
                null
            ),
            PaymentEndModelState(PaymentEndOptionScreen.LIST, null, null, null, null, null, null),
            PaymentSuccessModelState(
                StringProvider.stringProviderForResource(R.string.payment_submitted),
                null,
                StringProvider.stringProviderForResource(R.string.ok)
            ),
            null,
        )
    )

    /**
     * Same instance as modelState, so viewState.update and performStateUpdate write the same state
     * and the view sees both kinds of change.
     */
    override val viewState = modelState

    /**
     * One-shot signal fired only by onAddPayeeSelected; SingleLiveEvent delivers each call once,
     * so a configuration change does not replay it.
     */
    override val showAddPayee = SingleLiveEvent<Unit>()

    /**
     * Fired when the flow should close: back from a top-level step or from SUCCESS, the primary
     * button, or dismissing a dependencies-failure dialog.
     */
    override val exitProcess = SingleLiveEvent<Unit>()

    /**
     * Fired only after an UNABLE_TO_CONFIRM_PAYMENT dialog is clicked, cancelled or backed out of,
     * leaving the flow entirely rather than just closing it.
     */
    override val exitToDashboard = SingleLiveEvent<Unit>()

    // endregion

    //region onDialogClicked

    override fun onDialogClicked(type: DialogButton?) {
        // The action depends on the open dialog's type, not on the screen step; a null type (no
        // dialog) simply runs hideDialog.
        when (modelState.value.dialog?.type) {
            // Confirmation dialogs act only on POSITIVE or NEGATIVE; any other button value leaves
            // the dialog open and the state untouched.
            PaymentProcessDialogType.DELETE_PAYMENT_CONFIRMATION -> {
                when (type) {
                    DialogButton.POSITIVE -> {
                        performStateUpdate(hideDialog())
                        // The id is read after hideDialog has been applied; if the state holds no
                        // paymentId, the dialog closes and nothing is deleted.
                        modelState.value.paymentId?.let { deletePayment(it) }
                    }
                    DialogButton.NEGATIVE -> performStateUpdate(hideDialog())
                    else -> Unit
                }
            }
            PaymentProcessDialogType.DELETE_RECURRING_PAYMENT_CONFIRMATION -> {
                when (type) {
                    DialogButton.POSITIVE -> {
                        performStateUpdate(hideDialog())
                        // Deletion targets recurringPaymentId rather than paymentId, so this
                        // removes the other recurring payment for the payee, not the one being
                        // edited.
                        modelState.value.recurringPaymentId?.let { deleteRecurringPayment(it) }
                    }
                    DialogButton.NEGATIVE -> performStateUpdate(hideDialog())
                    else -> Unit
                }
            }
            // Informational dialogs only close; the user stays on the current step.
            PaymentProcessDialogType.DELETE_PAYMENT_FAILURE,
            PaymentProcessDialogType.RECURRING_PAYMENT_EXISTS,
            PaymentProcessDialogType.DELETE_RECURRING_PAYMENT_FAILURE,
            PaymentProcessDialogType.SUBMIT_PAYMENT_FAILURE,
            PaymentProcessDialogType.DISMISS_DIALOG,
            null,
            -> performStateUpdate(hideDialog())
            // After this failure the flow cannot continue, so the dialog closes and the user is
            // sent to the dashboard.
            PaymentProcessDialogType.UNABLE_TO_CONFIRM_PAYMENT -> {
                performStateUpdate(hideDialog())
                exitToDashboard.call()
            }
            // Without the payment or payee dependencies the form cannot be filled, so closing the
            // dialog also ends the process.
            PaymentProcessDialogType.PAYMENT_DEPENDENCIES_FAILURE,
            PaymentProcessDialogType.PAYEE_DEPENDENCIES_FAILURE,
            -> {
                performStateUpdate(hideDialog())
                exitProcess.call()
            }
            // POSITIVE retries the same submission with duplicatePaymentOverride set to true, so
            // the next create or update asks the use case to accept the duplicate.
            PaymentProcessDialogType.DUPLICATE_PAYMENT_FAILURE -> {
                when (type) {
                    DialogButton.POSITIVE -> {
                        performStateUpdate(hideDialog())
                        // The cached address is the one from onPayeeAddressProvided; it is null
                        // when the user never went through the address step, and then no address
                        // is sent.
                        submitPayment(
                            payeeAddress = modelState.value.cachedPayeeAddressForDuplicatePayment,
                            duplicatePaymentOverride = true,
                        )
                    }
                    DialogButton.NEGATIVE -> performStateUpdate(hideDialog())
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    //endregion

    //region onDialogCancelled

    override fun onDialogCancelled() {
        // Unlike onDialogClicked, cancelling a confirmation or duplicate-payment dialog only
        // closes it and never starts a delete or a resubmission.
        when (modelState.value.dialog?.type) {
            PaymentProcessDialogType.DELETE_PAYMENT_CONFIRMATION,
            PaymentProcessDialogType.DELETE_RECURRING_PAYMENT_CONFIRMATION,
            PaymentProcessDialogType.DUPLICATE_PAYMENT_FAILURE,
            PaymentProcessDialogType.DELETE_PAYMENT_FAILURE,
            PaymentProcessDialogType.RECURRING_PAYMENT_EXISTS,
            PaymentProcessDialogType.DELETE_RECURRING_PAYMENT_FAILURE,
            PaymentProcessDialogType.SUBMIT_PAYMENT_FAILURE,
            PaymentProcessDialogType.DISMISS_DIALOG,
            null,
            -> performStateUpdate(hideDialog())
            // Exit outcomes match onDialogClicked, so cancelling a fatal dialog cannot leave the
            // user stuck in a flow that cannot continue.
            PaymentProcessDialogType.UNABLE_TO_CONFIRM_PAYMENT -> {
                performStateUpdate(hideDialog())
                exitToDashboard.call()
            }
            PaymentProcessDialogType.PAYMENT_DEPENDENCIES_FAILURE,
            PaymentProcessDialogType.PAYEE_DEPENDENCIES_FAILURE,
            -> {
                performStateUpdate(hideDialog())
                exitProcess.call()
            }
            else -> Unit
        }
    }

    //endregion

    //region onUpClicked

    override fun onUpClicked() {
        // Up and back share one routine, so toolbar navigation follows the same step and dialog
        // rules as the system back button.
        onBackClicked()
    }

    //endregion

    //region onBackClicked

    override fun onBackClicked() {
        // Avoid interaction on back clicked while loading
        if (modelState.value.progressDialogMessage != null) return

        // An open dialog takes priority over step navigation: back first resolves the dialog, with
        // the same exit rules as clicking or cancelling it.
        val dialog = modelState.value.dialog
        if (dialog != null) {
            when (dialog.type) {
                PaymentProcessDialogType.DELETE_PAYMENT_CONFIRMATION,
                PaymentProcessDialogType.DELETE_RECURRING_PAYMENT_CONFIRMATION,
                PaymentProcessDialogType.DELETE_PAYMENT_FAILURE,
                PaymentProcessDialogType.RECURRING_PAYMENT_EXISTS,
                PaymentProcessDialogType.SUBMIT_PAYMENT_FAILURE,
                PaymentProcessDialogType.DISMISS_DIALOG,
                PaymentProcessDialogType.DUPLICATE_PAYMENT_FAILURE,
                PaymentProcessDialogType.DELETE_RECURRING_PAYMENT_FAILURE,
                -> performStateUpdate(hideDialog())
                PaymentProcessDialogType.UNABLE_TO_CONFIRM_PAYMENT -> {
                    performStateUpdate(hideDialog())
                    exitToDashboard.call()
                }
                PaymentProcessDialogType.PAYMENT_DEPENDENCIES_FAILURE,
                PaymentProcessDialogType.PAYEE_DEPENDENCIES_FAILURE,
                -> {
                    performStateUpdate(hideDialog())
                    exitProcess.call()
                }
            }
        } else {
            // Each sub-step returns to CONFIGURATION, while back from a top-level step (loading,
            // payee list, configuration) or from SUCCESS closes the flow.
            when (modelState.value.step) {
                PaymentProcessStep.LOADING,
                PaymentProcessStep.PAYEE_SELECTION,
                PaymentProcessStep.CONFIGURATION,
                -> exitProcess.call()
                PaymentProcessStep.ACCOUNT,
                PaymentProcessStep.FREQUENCY,
                PaymentProcessStep.START_DATE,
                PaymentProcessStep.END,
                PaymentProcessStep.NOTES,
                PaymentProcessStep.MANAGE_RECURRING_PAYMENT,
                PaymentProcessStep.PAYEE_ADDRESS,
                -> performStateUpdate(navigateToConfiguration())
                PaymentProcessStep.SUCCESS -> exitProcess.call()
            }
        }
    }

    //endregion

    //region onPayeeSelected

    override fun onPayeeSelected(payeeId: PayeeId) {
        // Selecting a payee replaces any earlier payee observation, because
        // loadPayeeAndDependencies cancels the previous job.
        loadPayeeAndDependencies(payeeId)
    }

    //endregion

    //region onAddPayeeSelected

    override fun onAddPayeeSelected() {
        // The add-payee screen is outside this view model, so only a one-shot event is sent and no
        // state changes.
        showAddPayee.call()
    }

    //endregion

    //region showPayeeFilter

    override fun showPayeeFilter() {
        // Only raises the flag; the filter values themselves change later in applyFilter.
        viewState.update { it.copy(showPayeeFilter = true) }
    }

    //endregion

    //region applyFilter

    override fun applyFilter(newFilterState: PayeeFilterState) {
        // Writing filterState makes observeDependencies re-query the payee lists; payeeFilterState
        // is then updated so the UI shows the same filter, and the dialog flag is cleared.
        filterState.value = newFilterState
        viewState.update { it.copy(payeeFilterState = newFilterState, showPayeeFilter = false) }
    }

    //endregion

    //region getFilterViewState

    override fun getFilterViewState(): PayeeFilterState {
        // Reads the flow's value rather than viewState; the two are kept equal by applyFilter,
        // payeeSearchTextChanged and clearPayeeSearch, which each write both.
        return filterState.value
    }

    //endregion

    //region onCancelDialog

    override fun onCancelDialog() {
        // Closes the filter dialog without touching filterState, so the previous filter stays in
        // effect.
        viewState.update { it.copy(showPayeeFilter = false) }
    }

    //endregion

    //region payeeSearchTextChanged

    override fun payeeSearchTextChanged(query: String) {
        // Only the query changes; the other filter flags in both copies are kept, so typing does
        // not reset the user's chosen filters.
        viewState.update { it.copy(payeeFilterState = it.payeeFilterState.copy(query = query)) }
        filterState.value = filterState.value.copy(query = query)
    }

    //endregion

    //region clearPayeeSearch

    override fun clearPayeeSearch() {
        // An empty query is passed into the list observation the same way as any other query
        // change.
        filterState.value = filterState.value.copy(query = "")
        viewState.update { it.copy(payeeFilterState = it.payeeFilterState.copy(query = "")) }
    }

    //endregion

    //region onDeletePaymentClicked

    override fun onDeletePaymentClicked() {
        // Only shows the confirmation; deletion starts from onDialogClicked with POSITIVE.
        performStateUpdate(showDeletePaymentConfirmation())
    }

    //endregion

    //region onSecondaryButtonClicked

    override fun onSecondaryButtonClicked() {
    }

    //endregion

    //region onPayeeAddressProvided

    override fun onPayeeAddressProvided(payeeAddress: PayeeAddress) {
        // Cache the address for use in a payment submission should we hit
        // a duplicate payment failure it we attempt to submit again after adding an address.
        performStateUpdate(cachePayeeAddressForDuplicatePaymentOverride(payeeAddress) andThen navigateToConfiguration())
        // Submission starts right after the screen returns to configuration, so its progress and
        // result dialogs show over the configuration step.
        submitPayment(payeeAddress = payeeAddress, duplicatePaymentOverride = false)
    }

    //endregion

    //region onAccountClicked

    override fun onAccountClicked() {
        // Opens the from-account step; onAccountSelected or onFromAccountCancelled leads back.
        performStateUpdate(navigateToAccounts())
    }

    //endregion

    //region onAmountUpdated

    override fun onAmountUpdated(amount: String) {
        // The raw string is stored; submitPayment later fails with "amount missing" if the stored
        // amount is still null.
        performStateUpdate(updateAmount(amount))
    }

    //endregion

    //region onMoreOptionsClicked

    override fun onMoreOptionsClicked() {
        // Toggles the extra configuration options.
        performStateUpdate(toggleConfigurationOptions())
    }

    //endregion

    private val disposable = CompositeDisposable()

    /**
     * Holds the job of the current payee observation so a later payee selection or a switch to
     * editing the recurring payment can cancel it.
     */
    private var payeeObservation: Job? = null

    private fun loadPaymentConfiguration() {
        // Both flags come from one coroutine, so the view gets a single update with both values
        // once both use cases have returned.
        viewModelScope.launch {
            val (canAddRecurring, canManageRecurring) = withContext(dispatchers.io) {
                // The two use cases run one after the other on the io dispatcher, and the pair is
                // destructured into the two flags.
                getAddRecurringPaymentsConfigurationUseCase.run() to getManageRecurringPaymentsConfigurationUseCase.run()
            }
            viewState.update {
                it.copy(canAddRecurringPayment = canAddRecurring, canManageRecurringPayment = canManageRecurring)
            }
        }
    }

    private fun observeDependencies() {
        // combine emits only after every source has emitted once, and filterNotNull holds the
        // first emission back until a primary institution exists; every later change in any source
        // emits again.
        observeWithViewModel(
            combine(
                observePrimaryInstitutionUseCase.observe().filterNotNull(),
                observePaymentFromAccountsUseCase.observePaymentFromAccounts(),
                observePaymentLandingListsUseCase.observe(filterState),
                ::observeDependenciesTransform
            ),
            viewModel = this,
            dispatchers = dispatchers
        ) {
            // Each combined emission is applied as a state update, so the institution, account and
            // payee-list data are rebuilt whenever any source or filterState changes.
            performStateUpdate(it)
        }
    }

    private fun loadPaymentAndDependencies(paymentId: PaymentId) {
        // Observes one payment; onStart switches to the loading step before the first value, and
        // flowOn runs that upstream work on the ui dispatcher.
        observeWithViewModel(
            getPaymentUseCase.observePayment(paymentId)
                .onStart { performStateUpdate(navigateToLoading()) }
                .flowOn(dispatchers.ui),
            viewModel = this,
            dispatchers = dispatchers
        ) {
            // A null emission means the payment could not be loaded; the dependencies-failure
            // dialog is shown, and dismissing it exits the flow.
            if (it == null) {
                performStateUpdate(showPaymentDependenciesErrorDialog())
            } else {
                // Delivery options depend on the payment's payee, so a second lookup on io follows
                // each emitted payment before the form is filled.
                val operation = withContext(dispatchers.io) {
                    getAvailableDeliveryOptionsUseCase.run(it.payeeId)
                }
                // Success fills the form from both the payment and the options; a bill-pay error
                // shows its own message, and any other error shows the payee-dependencies failure,
                // which exits on dismissal.
                performStateUpdate(
                    when (operation) {
                        is GetAvailableDeliveryOptionsResult.Success -> initializeWithPaymentAndDependencies(it, operation.options)
                        is GetAvailableDeliveryOptionsResult.BillPayError -> showBillPayError(operation.userFriendlyMessage)
                        is GetAvailableDeliveryOptionsResult.Error -> showPayeeDependenciesErrorDialog()
                    }
                )
            }
        }
    }

    /**
     * Re-runs whenever the payment list emits, fetching delivery options again each time, until
     * another payee is loaded or the recurring payment is edited. The payee's delivery options
     * decide whether the flow can continue.
     */
    private fun loadPayeeAndDependencies(payeeId: PayeeId) {
        // Cancelling first stops updates from an earlier payee's stream from overwriting the state
        // for this payee.
        payeeObservation?.cancel()
        // The returned job is stored so onEditRecurringPaymentClicked can stop payee updates
        // before loading a single payment.
        payeeObservation = observeWithViewModel(
            getPaymentUseCase.observePayments()
                .onStart { performStateUpdate(navigateToLoading()) }
                .flowOn(dispatchers.ui),
            viewModel = this,
            dispatchers = dispatchers
        ) { payments ->
            val operation = withContext(dispatchers.io) {
                // Options are fetched again on each payments emission, so a change to the payment
                // list also refreshes the delivery options.
                getAvailableDeliveryOptionsUseCase.run(payeeId)
            }
            performStateUpdate(
                when (operation) {
                    is GetAvailableDeliveryOptionsResult.Success -> {
                        // Picks the first recurring payment for this payee that is not STOPPED:
                        // for [single, recurring STOPPED, recurring active], the third one's id is
                        // passed on, and with none it is null.
                        val paymentInfo = payments
                            .filter { it.payeeId == payeeId }
                            .firstOrNull { payment -> payment.schedule is PaymentSchedule.RecurringSchedule && payment.status != PaymentPartnerStatus.STOPPED }
                            ?.id
                        // The existing-payment id is passed with the payee and options, so
                        // initialization can record that another recurring payment exists.
                        initializeWithPayeeAndDependencies(payeeId, operation.options, paymentInfo)
                    }
                    is GetAvailableDeliveryOptionsResult.BillPayError -> {
                        // The bill-pay error is shown with the PAYEE_DEPENDENCIES_FAILURE type, so
                        // dismissing it exits the process as onDialogClicked does for that type.
                        showBillPayError(
                            userFriendlyMessage = operation.userFriendlyMessage,
                            dialogType = PaymentProcessDialogType.PAYEE_DEPENDENCIES_FAILURE,
                        )
                    }
                    is GetAvailableDeliveryOptionsResult.Error -> showPayeeDependenciesErrorDialog()
                }
            )
        }
    }

    //region submitPayment

    private fun submitPayment(payeeAddress: PayeeAddress? = null, duplicatePaymentOverride: Boolean = false) {
        // Reads one snapshot of the state; every required field is checked first, and error()
        // throws IllegalStateException before any request is built if one is missing.
        val state = modelState.value
        val payeeId = state.payeeId ?: error("payee missing")
        val accountId = state.accountId ?: error("from account missing")
        val amount = state.amount ?: error("amount missing")
        // Non-STANDARD rush options reach this point only after the payee address step, via
        // onPayeeAddressProvided.
        val rushOption = state.rushOption ?: error("rushOption missing")
        val paymentExpiration = state.selectedExpiration ?: error("paymentExpiration missing")
        // The date model decides which stored date is sent: DUE_DATE sends startArrivalDate and
        // PROCESSING_DATE sends startProcessDate, so with DUE_DATE a null arrival date throws even
        // when a process date is set.
        val startDate = when (state.deliveryOptions?.dateModel) {
            DateModel.DUE_DATE -> state.startArrivalDate
            DateModel.PROCESSING_DATE -> state.startProcessDate
            null -> null
        } ?: error("start date missing")
        val comment = state.comment
        val memo = state.memo

        // The schedule type follows the frequency: a single frequency builds a SingleSchedule with
        // the rush option, and a recurring one builds a RecurringSchedule with the expiration and
        // an empty list, with no rush option.
        val paymentUpdates = PaymentUpdates(
            payeeId = payeeId,
            accountId = accountId,
            amount = amount,
            schedule = when (val scheduleFrequency = state.frequency) {
                is PaymentScheduleFrequency.SingleScheduleFrequency ->
                    PaymentSchedule.SingleSchedule(startDate, rushOption)
                is PaymentScheduleFrequency.RecurringScheduleFrequency ->
                    PaymentSchedule.RecurringSchedule(scheduleFrequency, startDate, paymentExpiration, emptyList())
            },
            comment = comment,
            memo = memo,
            payeeAddress = payeeAddress,
            duplicatePaymentOverride = duplicatePaymentOverride
        )

        // A paymentId in state means an existing payment is being edited, so it is updated;
        // otherwise a new payment is created with the same request.
        modelState.value.paymentId?.let {
            updatePayment(it, paymentUpdates)
        } ?: run {
            createPayment(paymentUpdates)
        }
    }

    //endregion

    private fun createPayment(request: PaymentUpdates) {
        // Three separate writes follow (progress, hide, result), so observers see the progress
        // dialog for the whole io call and then the result state.
        viewModelScope.launch {
            performStateUpdate(showSubmitPaymentProgressDialog())
            val operation = withContext(dispatchers.io) { createPaymentUseCase.run(request) }
            performStateUpdate(hideProgressDialog())
            performStateUpdate(
                when (operation) {
                    is CreatePaymentResult.Success -> {
                        // Only a successful creation adds to the SUCCESSFUL_PAYMENT count;
                        // failures record nothing.
                        appEventManager.incrementEventCount(AppEvent.SUCCESSFUL_PAYMENT)
                        showSubmitPaymentSuccess(operation.payment)
                    }
                    is CreatePaymentResult.MustUpdateAddress -> navigateToPayeeAddress()
                    is CreatePaymentResult.DuplicatePayment -> showDuplicatePaymentErrorDialog()
                    is CreatePaymentResult.InvalidSchedule ->
                        showSubmitPaymentErrorDialog(R.string.invalid_schedule, operation.userFriendlyMessage.asStringProvider())
                    is CreatePaymentResult.InvalidAmount ->
                        showSubmitPaymentErrorDialog(R.string.invalid_amount, operation.userFriendlyMessage.asStringProvider())
                    is CreatePaymentResult.SubscriberLocked ->
                        showSubmitPaymentErrorDialog(R.string.payments_unavailable, operation.userFriendlyMessage.asStringProvider())
                    is CreatePaymentResult.Error ->
                        showSubmitPaymentErrorDialog(R.string.unable_to_confirm, R.string.unable_to_confirm_payment_error_message.asStringProvider())
                    is CreatePaymentResult.BillPayError -> showBillPayError(operation.userFriendlyMessage)
                }
            )
        }
    }

    //region updatePayment

    private fun updatePayment(paymentId: PaymentId, request: PaymentUpdates) {
        // Same progress, io call and result sequence as createPayment, but against the existing
        // payment id.
        viewModelScope.launch {
            performStateUpdate(showSubmitPaymentProgressDialog())
            val operation = withContext(dispatchers.io) { updatePaymentUseCase.run(paymentId, request) }
            performStateUpdate(hideProgressDialog())
            performStateUpdate(
                when (operation) {
                    is UpdatePaymentResult.Success -> {
                        // Edits also count as a successful payment event, the same as creations.
                        appEventManager.incrementEventCount(AppEvent.SUCCESSFUL_PAYMENT)
                        showSubmitPaymentSuccess(operation.payment)
                    }
                    is UpdatePaymentResult.MustUpdateAddress -> navigateToPayeeAddress()
                    is UpdatePaymentResult.BillPayError ->
                        showBillPayError(operation.userFriendlyMessage, R.string.unable_to_confirm.asStringProvider())
                    is UpdatePaymentResult.InvalidAmount ->
                        showSubmitPaymentErrorDialog(R.string.invalid_amount, operation.userFriendlyError.asStringProvider())
                    is UpdatePaymentResult.Error ->
                        showSubmitPaymentErrorDialog(R.string.unable_to_confirm, R.string.fatal_payment_error_message.asStringProvider())
                    is UpdatePaymentResult.InvalidSchedule ->
                        showSubmitPaymentErrorDialog(R.string.invalid_schedule, operation.userFriendlyError.asStringProvider())
                    is UpdatePaymentResult.SubscriberLocked ->
                        showSubmitPaymentErrorDialog(R.string.payments_unavailable, operation.userFriendlyError.asStringProvider())
                }
            )
        }
    }

    //endregion

    //region deletePayment

    private fun deletePayment(paymentId: PaymentId) {
        // Deletes the payment being edited; success shows the delete-success state rather than
        // returning to configuration.
        viewModelScope.launch {
            performStateUpdate(showDeleteProgressDialog())
            val operation = withContext(dispatchers.io) { deletePaymentUseCase.run(paymentId) }
            performStateUpdate(hideProgressDialog())
            performStateUpdate(
                when (operation) {
                    // Success and Error are compared as single objects, while BillPayError and
                    // SubscriberLocked carry their own messages and are matched by type.
                    DeletePaymentResult.Success -> showDeletePaymentSuccess()
                    is DeletePaymentResult.BillPayError -> showBillPayError(userFriendlyMessage = operation.userFriendlyMessage)
                    DeletePaymentResult.Error -> showDeletePaymentFailure(
                        R.string.delete_failed,
                        R.string.unable_to_delete_payment.asStringProvider()
                    )
                    is DeletePaymentResult.SubscriberLocked -> showDeletePaymentFailure(
                        R.string.payments_unavailable,
                        operation.userFriendlyMessage.asStringProvider()
                    )
                }
            )
        }
    }

    //endregion

    private fun deleteRecurringPayment(paymentId: PaymentId) {
        // Uses the same delete use case as deletePayment, but the id is the other recurring
        // payment found for the payee, and the outcomes differ.
        viewModelScope.launch {
            performStateUpdate(showDeleteRecurringProgressDialog())
            val operation = withContext(dispatchers.io) { deletePaymentUseCase.run(paymentId) }
            performStateUpdate(hideProgressDialog())
            performStateUpdate(
                when (operation) {
                    // Success clears the record of the other recurring payment so the user can
                    // carry on setting up the current one instead of leaving the flow.
                    DeletePaymentResult.Success -> clearExistingRecurringPayment()
                    is DeletePaymentResult.BillPayError -> showBillPayError(userFriendlyMessage = operation.userFriendlyMessage)
                    DeletePaymentResult.Error -> showDeleteRecurringFailure(
                        R.string.delete_failed,
                        R.string.unable_to_delete_recurring_payment.asStringProvider()
                    )
                    is DeletePaymentResult.SubscriberLocked -> showDeleteRecurringFailure(
                        R.string.payments_unavailable,
                        operation.userFriendlyMessage.asStringProvider()
                    )
                }
            )
        }
    }

    //region onDeleteRecurringPaymentClicked

    override fun onDeleteRecurringPaymentClicked() {
        // andThen applies the left update first, so the screen goes back to configuration and the
        // confirmation dialog opens over it in one write.
        performStateUpdate(navigateToConfiguration() andThen showDeleteRecurringPaymentConfirmation())
    }

    //endregion

    //region onEditRecurringPaymentClicked

    override fun onEditRecurringPaymentClicked() {
        // Stops the payee observation first so payment-list emissions cannot overwrite the state
        // about to be filled from the recurring payment.
        payeeObservation?.cancel()
        performStateUpdate(navigateToConfiguration())
        // Requires recurringPaymentId to be set; the !! throws NullPointerException otherwise, so
        // this handler assumes the manage option was reached through an existing recurring
        // payment.
        loadPaymentAndDependencies(modelState.value.recurringPaymentId!!)
    }

    //endregion

    //region onManageRecurringPaymentCancelled

    override fun onManageRecurringPaymentCancelled() {
        performStateUpdate(navigateToConfiguration())
    }

    //endregion

    //region onFromAccountCancelled

    override fun onFromAccountCancelled() {
        // Leaves the account unchanged and returns to the form.
        performStateUpdate(navigateToConfiguration())
    }

    //endregion

    //region onAccountSelected

    override fun onAccountSelected(accountId: AccountId) {
        // Stores the chosen account.
        performStateUpdate(updateAccount(accountId))
    }

    //endregion

    //region onStartClicked

    override fun onStartClicked() {
        // Opens the start-date step; it is left through onRushOptionChoiceClicked,
        // onStartDateSubmitClicked or onStartDateCancelled.
        performStateUpdate(navigateToStartSelection())
    }

    //endregion

    //region onEndClicked

    override fun onEndClicked() {
        // Opens the end step; each of the EndDate handlers below returns to configuration when it
        // finishes.
        performStateUpdate(navigateToPaymentEndSelection())
    }

    //endregion

    //region Schedule

    override fun onFrequencyClicked() {
        // Frequency can change only when no other recurring payment exists; with one, the flag
        // canManageRecurringPayment picks a dialog with manage options over one with contact
        // details.
        val canManageRecurringPayment = viewState.value.canManageRecurringPayment
        val otherRecurringPaymentExists = viewState.value.otherRecurringPaymentExists
        performStateUpdate(
            if (canManageRecurringPayment && otherRecurringPaymentExists) {
                // Example: both flags true gives the manage-options dialog;
                // otherRecurringPaymentExists alone gives contact details; false opens the
                // frequency list whatever the manage flag is.
                showRecurringPaymentExistsWithManageOptions()
            } else if (otherRecurringPaymentExists) {
                showRecurringPaymentExistsWithContactDetails()
            } else {
                navigateToFrequencySelection()
            }
        )
    }

    override fun onFrequencySelected(frequency: PaymentFrequency) {
        // Fixed-interval frequencies are saved and closed at once; twice-monthly and month-based
        // ones need a day choice first and are saved later.
        when (frequency) {
            PaymentFrequency.ONCE,
            PaymentFrequency.WEEKLY,
            PaymentFrequency.EVERY_OTHER_WEEK,
            PaymentFrequency.EVERY_FOUR_WEEKS,
            PaymentFrequency.ANNUAL
            -> performStateUpdate(
                setSelectedFrequency(frequency) andThen saveSelectedFrequency() andThen navigateToConfiguration()
            )
            // Only marks the choice, so the screen stays for onFirstAndFifteenthSelected,
            // onFifteenthAndLastSelected or onOtherSelected.
            PaymentFrequency.TWICE_MONTHLY -> performStateUpdate(setSelectedFrequency(frequency))
            // Month-based frequencies open the days-of-month calendar; saving waits for
            // onDayOfMonthConfirmed.
            PaymentFrequency.MONTHLY,
            PaymentFrequency.EVERY_OTHER_MONTH,
            PaymentFrequency.EVERT_THREE_MONTHS,
            PaymentFrequency.EVERY_SIX_MONTHS,
            -> performStateUpdate(
                setSelectedFrequency(frequency) andThen showDaysOfMonthSelectionCalendar()
            )
        }
    }

    override fun onFrequencyCancelled() {
        // Leaves without saveSelectedFrequency, so the previously saved frequency stays in effect.
        performStateUpdate(navigateToConfiguration())
    }

    override fun onFirstAndFifteenthSelected() {
        // One composed write: set the frequency, fix days 1 and 15, save, and return, so observers
        // never see a half-set frequency.
        performStateUpdate(
            setSelectedFrequency(PaymentFrequency.TWICE_MONTHLY) andThen
                setFirstAndSecondDayOfMonth(
                    firstDay = 1,
                    secondDay = 15
                ) andThen
                saveSelectedFrequency() andThen
                navigateToConfiguration()
        )
    }

    override fun onFifteenthAndLastSelected() {
        // Same sequence as the first-and-fifteenth preset, with the days 15 and 31 passed in.
        performStateUpdate(
            setSelectedFrequency(PaymentFrequency.TWICE_MONTHLY) andThen
                setFirstAndSecondDayOfMonth(
                    firstDay = 15,
                    secondDay = 31
                ) andThen
                saveSelectedFrequency() andThen
                navigateToConfiguration()
        )
    }

    override fun onOtherSelected() {
        // A custom twice-monthly choice goes to the same days-of-month calendar as the month-based
        // frequencies.
        performStateUpdate(setSelectedFrequency(PaymentFrequency.TWICE_MONTHLY) andThen showDaysOfMonthSelectionCalendar())
    }

    override fun onDayOfMonthConfirmed() {
        // Commits whatever days were chosen through onDayOfMonthSelection and returns to
        // configuration.
        performStateUpdate(saveSelectedFrequency() andThen navigateToConfiguration())
    }

    override fun onDayOfMonthSelection(day: Int) {
        // Each tap only updates the pending selection; nothing is saved until
        // onDayOfMonthConfirmed.
        performStateUpdate(setDayOfMonthSelection(day))
    }

    //endregion

    //region Notes

    override fun onNotesClicked() {
        // Opens the notes step.
        performStateUpdate(navigateToNotes())
    }

    override fun onNotesCancelled() {
        // Returns without saveNotes, so unsaved memo and comment edits in the notes step are not
        // applied.
        performStateUpdate(navigateToConfiguration())
    }

    override fun onMemoUpdated(memo: String?) {
        // Null is passed through as given, so an empty field can be stored as no memo.
        performStateUpdate(updateMemo(memo))
    }

    override fun onCommentUpdated(comment: String?) {
        // Null is passed through as given, the same as for the memo.
        performStateUpdate(updateComment(comment))
    }

    override fun onSaveNotes() {
        // Saves the notes only; unlike the cancel handlers, this does not change the step.
        performStateUpdate(saveNotes())
    }

    override fun onCancelNotes() {
        // Same result as onNotesCancelled: back to configuration without saving.
        performStateUpdate(navigateToConfiguration())
    }

    //endregion

    //region Submit

    override fun onSubmitClicked() {
        // Only STANDARD submits directly; any other value, including a null rush option, first
        // opens the payee address step.
        modelState.value.rushOption.let {
            if (it == RushOption.STANDARD) {
                submitPayment()
            } else {
                performStateUpdate(navigateToPayeeAddress())
            }
        }
    }

    override fun onPrimaryButtonClicked() {
        // Reached from the success screen, so the flow just closes.
        exitProcess.call()
    }

    //endregion

    //region StartDate

    override fun onStartDateCancelled() {
        // Returns without saveSelectedStartDate, so the saved start date is unchanged.
        performStateUpdate(navigateToConfiguration())
    }

    override fun onRushOptionChoiceClicked(rushOptionChoice: RushOptionChoice) {
        // A delivery-option tap is a complete choice: it is selected, saved as the start date, and
        // the screen returns, all in one write.
        performStateUpdate(
            setSelectedRushOptionChoice(rushOptionChoice) andThen saveSelectedStartDate() andThen navigateToConfiguration()
        )
    }

    override fun onScheduleStartDateClicked() {
        // Opens the calendar for a custom start date instead of a preset delivery option.
        performStateUpdate(showStartDateCalender())
    }

    override fun onStartDateClicked(date: LocalDate) {
        // Only marks the tapped day; onStartDateSubmitClicked commits it.
        performStateUpdate(setSelectedCalendarDate(date))
    }

    override fun onStartDateSubmitClicked() {
        // Commits the calendar selection and returns in one write.
        performStateUpdate(saveSelectedStartDate() andThen navigateToConfiguration())
    }

    //endregion

    //region EndDate

    override fun onEndDateCancelled() {
        // Returns without saveSelectedEndDate, so the saved expiration is kept.
        performStateUpdate(navigateToConfiguration())
    }

    override fun onEndNeverSelected() {
        // NEVER needs no further input, so it is saved and the screen returns at once.
        performStateUpdate(
            setSelectedEndOption(EndOption.NEVER) andThen saveSelectedEndDate() andThen navigateToConfiguration()
        )
    }

    override fun onEndDateSelected() {
        // An end date needs a day, so the calendar opens and the save waits for
        // onEndDateSubmissionClicked.
        performStateUpdate(setSelectedEndOption(EndOption.END_DATE) andThen showEndDateCalendar())
    }

    override fun onEndFrequencySelected() {
        // Only selects the option; the count comes from onEndFrequencyUpdated and is saved by
        // onSaveEndFrequency.
        performStateUpdate(setSelectedEndOption(EndOption.END_ON_FREQUENCY))
    }

    override fun onCancelEndSelection() {
        // Same as onEndDateCancelled: back without saving.
        performStateUpdate(navigateToConfiguration())
    }

    override fun onEndFrequencyUpdated(number: Int?) {
        // A null number is passed through as given, so a cleared count field can be stored as no
        // count.
        performStateUpdate(setEndFrequency(number))
    }

    override fun onSaveEndFrequency() {
        // Saves the end-after-count choice and returns in one write.
        performStateUpdate(saveSelectedEndDate() andThen navigateToConfiguration())
    }

    override fun onEndDateCalendarItemClicked(selectedDate: LocalDate) {
        // Only marks the tapped day; nothing is saved yet.
        performStateUpdate(setEndDateSelection(selectedDate))
    }

    override fun onEndDateSubmissionClicked() {
        // Commits the calendar end date and returns in one write.
        performStateUpdate(
            saveSelectedEndDate() andThen navigateToConfiguration()
        )
    }

    //endregion

    //region performStateUpdate

    private val filterState: MutableStateFlow<PayeeFilterState> =
        MutableStateFlow(PayeeFilterState("", true, true, true, false))

    /**
     * Reads the current state, applies the update and writes the result synchronously; updates
     * chained with andThen therefore produce a single write, so observers see only the final
     * state.
     */
    private fun performStateUpdate(update: (PaymentProcessModelState) -> PaymentProcessModelState) {
        // The read and write are not guarded, so a concurrent write between them would be lost.
        modelState.value = update(modelState.value)
    }

    //endregion

    init {
        // init runs after every property initializer above it, including filterState, which
        // observeDependencies reads, so its position at the end matters.
        loadPaymentConfiguration()
        observeDependencies()

        // An existing payment takes precedence over a payee; with neither, the flow stays on
        // PAYEE_SELECTION until onPayeeSelected.
        if (paymentId != null) {
            loadPaymentAndDependencies(paymentId)
        } else if (payeeId != null) {
            loadPayeeAndDependencies(payeeId)
        }
    }
}
