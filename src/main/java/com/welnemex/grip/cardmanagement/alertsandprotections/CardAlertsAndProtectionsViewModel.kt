/*
 * Drives the card alerts-and-protections screens from one immutable model state held in LiveData;
 * every UI callback turns into a state transition function from
 * CardAlertsAndProtectionsViewStateUpdates, applied through performStateUpdate. On creation it
 * starts fetching the advanced card rules and observes the card's domain model, folding each
 * result into the state or exiting with a toast. Saving sends the edited rules to the update use
 * case on the IO dispatcher, then shows a snackbar and navigates back, or shows an error dialog.
 * Dialog button handling depends on which dialog is showing, and back navigation depends on the
 * current step.
 */
package com.welnemex.grip.cardmanagement.alertsandprotections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardRuleId
import com.welnemex.android.paymentcard.model.DeliveryOption
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsResult_CardAlertsAndProtectionsDomainModel
import com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsResult_CardNotFound
import com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsResult_CardRuleNotFound
import com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardRulesUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import com.welnemex.grip.cardmanagement.alertsandprotections.alertsettings.CardAlertSettingsCallbacks
import com.welnemex.grip.cardmanagement.alertsandprotections.configuration.CardAlertsAndProtectionListViewCallbacks
import com.welnemex.grip.cardmanagement.alertsandprotections.locations.CardLocationsViewCallbacks
import com.welnemex.grip.cardmanagement.alertsandprotections.merchanttypes.CardMerchantTypeViewCallbacks
import com.welnemex.grip.cardmanagement.alertsandprotections.spendinglimits.CardSpendingLimitsView
import com.welnemex.grip.cardmanagement.alertsandprotections.transactiontypes.CardTransactionTypeViewCallbacks
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements every sub-screen and dialog callback interface, so one instance can serve as the
 * listener for all of them; cardId is used only to pick which card the init block observes.
 */
class CardAlertsAndProtectionsViewModel(
    private val getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
    private val getCardAlertsAndProtectionsUseCase: GetCardAlertsAndProtectionsUseCase,
    private val updateCardRulesUseCase: UpdateCardRulesUseCase,
    cardId: CardId,
    private val dispatchers: DispatcherProvider,
    ) : ViewModel(), CardAlertsAndProtectionListViewCallbacks, CardMerchantTypeViewCallbacks,
        CardTransactionTypeViewCallbacks, CardAlertSettingsCallbacks, CardLocationsViewCallbacks,
        CardSpendingLimitsView.Callbacks, ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Holds the shared dependencies so that a card-specific provider factory can be built later
     * through create.
     */
    class Factory(
        val getCardAlertsAndProtectionsUseCase: GetCardAlertsAndProtectionsUseCase,
        val getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
        val updateCardRulesUseCase: UpdateCardRulesUseCase,
        val dispatchers: DispatcherProvider
    ) {
        /**
         * The lambda given to viewModelFactory builds the ViewModel only when the provider asks
         * for it, capturing cardId and the stored use cases.
         */
        fun create(cardId: CardId): ViewModelProvider.Factory = viewModelFactory {
            CardAlertsAndProtectionsViewModel(
                getAdvancedCardRulesUseCase = getAdvancedCardRulesUseCase,
                getCardAlertsAndProtectionsUseCase = getCardAlertsAndProtectionsUseCase,
                updateCardRulesUseCase = updateCardRulesUseCase,
                cardId = cardId,
                dispatchers = dispatchers
            )
        }
    }

    //region State Management
    private val modelState = NonNullMutableLiveData(
        CardAlertsAndProtectionsModelState(
            card = null,
            domainModel = null,
            alertSettingUI = null,
            modifiedAdvancedCardRules = null,
            step = Step.LOADING,
            dialog = null,
            cardLocationsViewState = null
        )
    )

    /**
     * The out-projection lets observers read the state as the view-state type, but they cannot
     * push values back in; all writes go through modelState. The initial state is LOADING with
     * every other field null.
     */
    val viewState : NonNullMutableLiveData<out CardAlertsAndProtectionsViewState> = modelState

    val exitProcess = SingleLiveEvent<Unit>()
    /**
     * Carries a string resource id; the observer shows it as a toast and then leaves the flow.
     */
    val exitProcessWithToast = SingleLiveEvent<Int>()
    /**
     * Carries a string resource id for the success snackbar shown after a full save.
     */
    val showSuccessSnackbar = SingleLiveEvent<Int>()


    /**
     * A read-modify-write on the current value: every transition sees the latest state, so a
     * sequence of calls composes in call order.
     */
    private fun performStateUpdate(updateFun : (CardAlertsAndProtectionsModelState) -> CardAlertsAndProtectionsModelState){
        modelState.value = updateFun(modelState.value)
    }
    //endregion

    //region Initialization
    init{
        // Starts the rule fetch before the card observation, so a failed fetch can show the retry
        // dialog even while loading.
        ensureAdvancedCardRulesAreRetrieved()

        // A CardNotFound or CardRuleNotFound result sends only a toast event and leaves the state
        // as it is; a domain model result merges its value into the state through
        // updateDependencies.
        observeWithViewModel(getCardAlertsAndProtectionsUseCase.observe(cardId), this, dispatchers){ result ->
            when (result) {
                is GetCardAlertsAndProtectionsResult_CardAlertsAndProtectionsDomainModel ->
                    performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.updateDependencies(result.value))
                is GetCardAlertsAndProtectionsResult_CardNotFound ->
                    exitProcessWithToast.value = R.string.card_updated_or_removed
                is GetCardAlertsAndProtectionsResult_CardRuleNotFound ->
                    exitProcessWithToast.value = R.string.card_controls_and_alerts_not_found
            }
        }
    }

    /**
     * Called from init and again when the user presses the positive button on the retry dialog; a
     * None result shows that dialog, so each retry can lead to another prompt.
     */
    private fun ensureAdvancedCardRulesAreRetrieved() {
        getAdvancedCardRulesUseCase.observe(Unit){ result ->
            when (result) {
                is None -> performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showRetryDialog())
                is Some -> { /*no need to do anything here*/}
            }
        }
    }

     /**
      * Releases the rule use case together with the ViewModel, because its observation is not tied
      * to viewModelScope.
      */
     override fun onCleared() {
         super.onCleared()
         getAdvancedCardRulesUseCase.clear()
     }
    //endregion

    //region UI Callbacks
    override fun onAlertSettingsItemSelected() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showAlertsSettings())
    }
    override fun onLocationsItemSelected() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showCardLocations())
    }

    override fun onMerchantTypesItemSelected() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showMerchantTypes())
    }

    override fun onTransactionTypesItemSelected() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showTransactionTypes())
    }

    override fun onSpendingLimitsItemSelected() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showCardSpendingLimits())
    }

    override fun onSaveClicked() {
        saveCardRules()
    }

    override fun onMerchantTypesInfoItemSelected() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showMerchantTypeDescriptions())
    }

    override fun onTransactionTypesInfoItemSelected() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showTransactionTypeDescriptions())
    }

    /**
     * Also reached through navigateToPreviousScreen from any of the list sub-screens, so Back and
     * Cancel there lead to the same transition.
     */
    override fun onCancelClicked() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.cancelCardRulesEdit())
    }
    /**
     * The merchant and transaction toggles below each pass the rule id and the new flag straight
     * into the matching state transition; nothing is saved until saveCardRules runs.
     */
    override fun onMerchantBlockSelected(cardRuleId: CardRuleId, isSelected: Boolean) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onMerchantBlockSelected(cardRuleId, isSelected))
    }

    override fun onMerchantNotifySelected(cardRuleId: CardRuleId, isSelected: Boolean) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onMerchantNotifySelected(cardRuleId, isSelected))
    }

    override fun onTransactionBlockSelected(cardRuleId: CardRuleId, isSelected: Boolean) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onTransactionBlockSelected(cardRuleId, isSelected))
    }

    override fun onTransactionNotifySelected(cardRuleId: CardRuleId, isSelected: Boolean){
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onTransactionNotifySelected(cardRuleId, isSelected))
    }

    /**
     * Records the delivery option picked in the alert settings screen; the blocked variant below
     * works the same way for blocked-transaction alerts.
     */
    override fun onNotifySettingSelected(deliveryOption: DeliveryOption) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onNotifySettingSelected(deliveryOption))
    }

    override fun onBlockedSettingSelected(deliveryOption: DeliveryOption) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onBlockedSettingSelected(deliveryOption))
    }

    override fun onInternationalBlockSelected(isChecked: Boolean) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onInternationalBlockSelected(isChecked))
    }

    override fun onInternationalNotifySelected(isChecked: Boolean){
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onInternationalNotifySelected(isChecked))
    }

    /**
     * The only toggle that saves at once; the state update comes first so that saveCardRules sends
     * rules that already include this change.
     */
    override fun onAllTransactionsToggle(isChecked: Boolean) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.allTransactionsSelected(isChecked))
        saveCardRules()
    }

    /**
     * amount may be null, and it is passed on together with the enabled flag; the spending limit
     * callbacks below follow the same pattern.
     */
    override fun onMonthlySpendingAlertUpdated(enabled: Boolean, amount: Int?) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onMonthlySpendingAlertUpdated(enabled, amount))
    }

    override fun onMonthlySpendingLimitUpdated(enabled: Boolean, amount: Int?) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onMonthlySpendingLimitUpdated(enabled, amount))
    }

    override fun onTransactionSpendingAlertUpdated(enabled: Boolean, amount: Int?) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onTransactionSpendingAlertUpdated(enabled, amount))
    }

    override fun onTransactionSpendingLimitUpdated(enabled: Boolean, amount: Int?) {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.onTransactionSpendingLimitUpdated(enabled, amount))
    }

    /**
     * Shows the progress dialog before the coroutine starts, so the user sees progress as soon as
     * the save begins.
     */
    private fun saveCardRules() {
        performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showUpdatingProgressDialog())

        viewModelScope.launch {
            // The rules are read inside the IO block, after the progress update above, and must be
            // non-null there because of the !! operator.
            val result = withContext(dispatchers.io){ updateCardRulesUseCase.run(modelState.value.modifiedAdvancedCardRules!!) }

            // The progress dialog is dismissed before the result is checked, so any error dialog
            // that follows takes its place.
            performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.dismissProgressDialog())

            when (result) {
                is UpdateCardRulesUseCase.Result.Success -> {
                    showSuccessSnackbar.value = R.string.your_settings_were_saved_successfully
                    // The snackbar event is sent before the state goes back to the list, so it
                    // still appears after leaving the edit screen.
                    modelState.update(CardAlertsAndProtectionsViewStateUpdates.revertCardRulesEditAndNavigateBack())
                }
                is UpdateCardRulesUseCase.Result.PartialFailure ->
                    performStateUpdate(
                        CardAlertsAndProtectionsViewStateUpdates.showPartialErrorDialog()
                    )
                is UpdateCardRulesUseCase.Result.CompleteFailure ->
                    performStateUpdate(
                        CardAlertsAndProtectionsViewStateUpdates.showGenericErrorDialog()
                    )
            }
        }
    }

    override fun onDialogCancelled(tag: String?) {
        //do nothing
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) {
        // The dialog type is read before any dismiss update, so the branch below acts on the
        // dialog that was on screen when the button was pressed.
        val dialogType = modelState.value.dialog?.first
        when(type){
            DialogButton.POSITIVE ->{
                performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.dismissDialog())
                when(dialogType){
                    // Restarts the rule fetch; if it fails again, the retry dialog comes back.
                    DialogType.RETRY -> ensureAdvancedCardRulesAreRetrieved()
                    // Confirming the cancel dialog reverts the edits and goes back, the same
                    // transition as a successful save, but with no snackbar.
                    DialogType.CANCEL -> performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.revertCardRulesEditAndNavigateBack())
                    DialogType.GENERIC_FAILURE -> performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.dismissDialog())
                    DialogType.PARTIAL_UPDATE -> performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.dismissDialog())
                    else -> {/*do nothing*/}

                }
            }
            DialogButton.NEGATIVE ->{
                performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.dismissDialog())
                when(dialogType){
                    // Declining a retry leaves the flow, since the screen cannot go on without the
                    // rules.
                    DialogType.RETRY -> exitProcess.call()
                    else -> {}
                }
            }
            // Neutral buttons are ignored, and the dialog stays in the state.
            DialogButton.NEUTRAL -> {}
        }

    }
    //endregion

    //region Navigation
    fun onBackClicked(){
        navigateToPreviousScreen()
    }

    fun onUpClicked(){
        navigateToPreviousScreen()
    }

    /**
     * Picks the back target from the current step: top-level steps exit, list sub-screens cancel
     * the edit, and detail steps return to their parent list.
     */
    fun navigateToPreviousScreen(){
        when (modelState.value.step){
            Step.LOADING,
            Step.ALERTS_AND_PROTECTION ->
                exitProcess.call()

            // These steps cancel the edit instead of just changing step, so backing out of a
            // sub-screen goes through the same transition as the Cancel button.
            Step.MERCHANT_TYPES,
            Step.TRANSACTION_TYPES,
            Step.LOCATIONS,
            Step.ALERT_SETTINGS,
            Step.SPENDING_LIMITS ->
                performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.cancelCardRulesEdit())

            // Description screens go back to their own list, and the edits made there stay in the
            // state.
            Step.TRANSACTION_TYPE_DETAILS ->
                performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showTransactionTypes())

            Step.MERCHANT_TYPE_DETAILS ->
                performStateUpdate(CardAlertsAndProtectionsViewStateUpdates.showMerchantTypes())
        }
    }
    //endregion
}
