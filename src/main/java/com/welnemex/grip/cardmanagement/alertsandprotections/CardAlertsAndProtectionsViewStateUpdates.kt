/*
 * Builds each state change as a function from the current state to the next, which the caller
 * applies in turn. Every rule edit goes through edit, which runs the change on the edited copy and
 * then withRules, which rebuilds alertSettingUI and cardLocationsViewState from the result, so the
 * derived views never lag behind the rules. updateDependencies brings in the card and its saved
 * rules. cancelCardRulesEdit compares the edited copy with the saved rules, and
 * revertCardRulesEditAndNavigateBack copies the saved rules back. Each dialog function replaces
 * whatever dialog is set.
 */
package com.welnemex.grip.cardmanagement.alertsandprotections

import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.paymentcard.model.AdvancedCardConfiguration
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.CardRule
import com.welnemex.android.paymentcard.model.CardRuleId
import com.welnemex.android.paymentcard.model.DeliveryOption
import com.welnemex.android.paymentcard.model.RuleType
import com.welnemex.android.paymentcard.usecase.CardAlertsAndProtectionsDomainModel
import com.welnemex.grip.R

/**
 * A pure function of the state, so several updates can be chained by applying one to the result of
 * another.
 */
private typealias Update = (CardAlertsAndProtectionsModelState) -> CardAlertsAndProtectionsModelState

/**
 * The changes of [CardAlertsAndProtectionsModelState], each a function of the current state. Edits
 * change only the edited copy of the rules, until it is saved or reverted.
 */
object CardAlertsAndProtectionsViewStateUpdates {

    /**
     * Every step except LOADING and ALERTS_AND_PROTECTION. While one of these is shown,
     * updateDependencies leaves the edited rules alone.
     */
    private val EDITING_STEPS = setOf(
        Step.ALERT_SETTINGS, Step.LOCATIONS, Step.MERCHANT_TYPES, Step.MERCHANT_TYPE_DETAILS,
        Step.TRANSACTION_TYPES, Step.TRANSACTION_TYPE_DETAILS, Step.SPENDING_LIMITS,
    )

    /**
     * Null when there is no domain model or its rules hold no value.
     */
    private val CardAlertsAndProtectionsModelState.savedRules: AdvancedCardRules?
        get() = domainModel?.advancedCardRules?.orNull()

    /**
     * The one place where the edited rules are set, so the derived views are rebuilt with them.
     * Passing null clears the rules and both views.
     */
    private fun CardAlertsAndProtectionsModelState.withRules(rules: AdvancedCardRules?) = copy(
        modifiedAdvancedCardRules = rules,
        alertSettingUI = rules?.let {
            AlertSettingUI(it.availableAlerts, it.selectedNotifyDeliveryOptions, it.selectedBlockDeliveryOptions)
        },
        cardLocationsViewState = rules?.let {
            // For example, international NOTIFY gives blocked false and notified true, while NONE
            // or null gives false for both.
            CardLocationsViewState(
                isInternationalBlocked = it.configurations.international == RuleType.BLOCK,
                isInternationalNotified = it.configurations.international == RuleType.NOTIFY,
            )
        },
    )

    /**
     * With no edited rules, change is not run and the rules and both views are set to null.
     */
    private fun edit(change: (AdvancedCardRules) -> AdvancedCardRules): Update = { state ->
        state.withRules(state.modifiedAdvancedCardRules?.let(change))
    }

    /**
     * Limits an edit to the configurations inside the rules, leaving delivery options as they are.
     */
    private fun editConfigurations(change: (AdvancedCardConfiguration) -> AdvancedCardConfiguration) =
        edit { it.copy(configurations = change(it.configurations)) }

    /**
     * A new dialog replaces any dialog already set, so only one is held at a time.
     */
    private fun dialog(type: DialogType, state: ConfirmationDialogViewState): Update = { it.copy(dialog = type to state) }

    /** Takes the card and its saved rules; an edit in progress is kept. */
    fun updateDependencies(domainModel: CardAlertsAndProtectionsDomainModel): Update = { state ->
        val updated = state.copy(card = domainModel.card, domainModel = domainModel)
        val rules = updated.savedRules
        when {
            // The step is checked first, so a refresh that arrives during editing updates the card
            // and domain model but keeps the unsaved copy and the screen.
            state.step in EDITING_STEPS -> updated
            // No saved rules yet, so the screen waits. When rules arrive, the else branch copies
            // them into the edited state and shows the list.
            rules == null -> updated.copy(step = Step.LOADING)
            else -> updated.withRules(rules).copy(step = Step.ALERTS_AND_PROTECTION)
        }
    }

    /**
     * Navigation changes only the step, so edits made on one screen stay in the edited copy while
     * another screen is open.
     */
    fun showAlertsSettings(): Update = { it.copy(step = Step.ALERT_SETTINGS) }

    fun showCardLocations(): Update = { it.copy(step = Step.LOCATIONS) }

    fun showMerchantTypes(): Update = { it.copy(step = Step.MERCHANT_TYPES) }

    fun showTransactionTypes(): Update = { it.copy(step = Step.TRANSACTION_TYPES) }

    fun showCardSpendingLimits(): Update = { it.copy(step = Step.SPENDING_LIMITS) }

    fun showMerchantTypeDescriptions(): Update = { it.copy(step = Step.MERCHANT_TYPE_DETAILS) }

    fun showTransactionTypeDescriptions(): Update = { it.copy(step = Step.TRANSACTION_TYPE_DETAILS) }

    /** Unsaved edits are confirmed before they are dropped; without edits it goes straight back. */
    fun cancelCardRulesEdit(): Update = { state ->
        if (state.modifiedAdvancedCardRules != state.savedRules) {
            // The Update is built and applied at once. The step is left as it is, so the editing
            // screen stays under the dialog.
            dialog(
                DialogType.CANCEL,
                ConfirmationDialogViewState(
                    title = R.string.card_rules_discard_title.asStringProvider(),
                    message = R.string.card_rules_discard_message.asStringProvider(),
                    positiveButton = R.string.card_rules_discard.asStringProvider(),
                    negativeButton = R.string.cancel.asStringProvider(),
                ),
            )(state)
        } else {
            // The rules are compared with !=, so an edited copy that equals the saved rules counts
            // as unchanged and no confirmation is asked.
            state.copy(step = Step.ALERTS_AND_PROTECTION)
        }
    }

    /**
     * Restores the saved rules together with both derived views. If there are no saved rules, all
     * three become null.
     */
    fun revertCardRulesEditAndNavigateBack(): Update = { state ->
        state.withRules(state.savedRules).copy(step = Step.ALERTS_AND_PROTECTION)
    }

    /**
     * If the rule has no merchant types, they stay null and nothing changes. Otherwise only the
     * rule with a matching id is changed.
     */
    fun onMerchantBlockSelected(cardRuleId: CardRuleId, isSelected: Boolean) = editConfigurations {
        it.copy(merchantTypes = it.merchantTypes?.select(cardRuleId, RuleType.BLOCK, isSelected))
    }

    fun onMerchantNotifySelected(cardRuleId: CardRuleId, isSelected: Boolean) = editConfigurations {
        it.copy(merchantTypes = it.merchantTypes?.select(cardRuleId, RuleType.NOTIFY, isSelected))
    }

    fun onTransactionBlockSelected(cardRuleId: CardRuleId, isSelected: Boolean) = editConfigurations {
        it.copy(transactionTypes = it.transactionTypes?.select(cardRuleId, RuleType.BLOCK, isSelected))
    }

    fun onTransactionNotifySelected(cardRuleId: CardRuleId, isSelected: Boolean) = editConfigurations {
        it.copy(transactionTypes = it.transactionTypes?.select(cardRuleId, RuleType.NOTIFY, isSelected))
    }

    /**
     * Adds the option if it is absent and removes it if it is present, so tapping the same option
     * twice restores the original set.
     */
    fun onNotifySettingSelected(deliveryOption: DeliveryOption) = edit {
        it.copy(selectedNotifyDeliveryOptions = it.selectedNotifyDeliveryOptions.toggle(deliveryOption))
    }

    fun onBlockedSettingSelected(deliveryOption: DeliveryOption) = edit {
        it.copy(selectedBlockDeliveryOptions = it.selectedBlockDeliveryOptions.toggle(deliveryOption))
    }

    /**
     * Checking block replaces NOTIFY with BLOCK, while unchecking block when the rule is NOTIFY
     * leaves NOTIFY set.
     */
    fun onInternationalBlockSelected(isChecked: Boolean) = editConfigurations {
        it.copy(international = it.international.select(RuleType.BLOCK, isChecked))
    }

    fun onInternationalNotifySelected(isChecked: Boolean) = editConfigurations {
        it.copy(international = it.international.select(RuleType.NOTIFY, isChecked))
    }

    /** Alerts on every transaction of the card, or none. */
    fun allTransactionsSelected(isChecked: Boolean) = editConfigurations {
        // Unchecking sets NONE whatever the rule held before.
        it.copy(allTransactions = if (isChecked) RuleType.NOTIFY else RuleType.NONE)
    }

    /**
     * A disabled alert stores null even when an amount is given, and an enabled alert with a null
     * amount also stores null. If there is no monthly limit object, it stays null.
     */
    fun onMonthlySpendingAlertUpdated(enabled: Boolean, amount: Int?) = editConfigurations {
        it.copy(spendingLimitByMonth = it.spendingLimitByMonth?.copy(notifyAmount = amount.takeIf { enabled }))
    }

    fun onMonthlySpendingLimitUpdated(enabled: Boolean, amount: Int?) = editConfigurations {
        it.copy(spendingLimitByMonth = it.spendingLimitByMonth?.copy(blockAmount = amount.takeIf { enabled }))
    }

    fun onTransactionSpendingAlertUpdated(enabled: Boolean, amount: Int?) = editConfigurations {
        it.copy(spendingLimitByTransaction = it.spendingLimitByTransaction?.copy(notifyAmount = amount.takeIf { enabled }))
    }

    fun onTransactionSpendingLimitUpdated(enabled: Boolean, amount: Int?) = editConfigurations {
        it.copy(spendingLimitByTransaction = it.spendingLimitByTransaction?.copy(blockAmount = amount.takeIf { enabled }))
    }

    /**
     * The dialog cannot be cancelled, so the user must choose retry or cancel.
     */
    fun showRetryDialog(): Update = dialog(
        DialogType.RETRY,
        ConfirmationDialogViewState(
            cancelable = false,
            title = R.string.card_rules_retry_title.asStringProvider(),
            message = R.string.card_rules_retry_message.asStringProvider(),
            positiveButton = R.string.retry.asStringProvider(),
            negativeButton = R.string.cancel.asStringProvider(),
        ),
    )

    /**
     * The dialog cannot be cancelled and has no buttons, so it is removed only by
     * dismissProgressDialog or dismissDialog.
     */
    fun showUpdatingProgressDialog(): Update = dialog(
        DialogType.PROGRESS,
        ConfirmationDialogViewState(cancelable = false, message = R.string.card_rules_saving.asStringProvider()),
    )

    /**
     * Only the progress dialog is cleared, so a retry or error dialog that has already replaced it
     * stays on screen.
     */
    fun dismissProgressDialog(): Update = { state ->
        if (state.dialog?.first == DialogType.PROGRESS) state.copy(dialog = null) else state
    }

    /**
     * Only a positive button is given, so acknowledging is the one choice offered.
     */
    fun showPartialErrorDialog(): Update = dialog(
        DialogType.PARTIAL_UPDATE,
        ConfirmationDialogViewState(
            message = R.string.card_rules_partially_saved.asStringProvider(),
            positiveButton = R.string.ok.asStringProvider(),
        ),
    )

    fun showGenericErrorDialog(): Update = dialog(
        DialogType.GENERIC_FAILURE,
        ConfirmationDialogViewState(
            message = R.string.card_rules_not_saved.asStringProvider(),
            positiveButton = R.string.ok.asStringProvider(),
        ),
    )

    /**
     * Clears any dialog, whatever its type.
     */
    fun dismissDialog(): Update = { it.copy(dialog = null) }

    private fun Set<DeliveryOption>.toggle(option: DeliveryOption) = if (option in this) this - option else this + option

    /** Selecting sets [type]; unselecting clears the rule only if it was [type]. */
    private fun RuleType?.select(type: RuleType, isSelected: Boolean): RuleType? = when {
        // Examples with type BLOCK: selecting gives BLOCK; unselecting when the rule is BLOCK
        // gives NONE; unselecting when the rule is NOTIFY keeps NOTIFY; unselecting a null rule
        // keeps null.
        isSelected -> type
        this == type -> RuleType.NONE
        else -> this
    }

    /**
     * Every rule whose id matches is changed, and the others are returned as they are. A null
     * result from select is stored as NONE.
     */
    private fun List<CardRule>.select(id: CardRuleId, type: RuleType, isSelected: Boolean) =
        map { if (it.id == id) it.copy(state = it.state.select(type, isSelected) ?: RuleType.NONE) else it }
}
