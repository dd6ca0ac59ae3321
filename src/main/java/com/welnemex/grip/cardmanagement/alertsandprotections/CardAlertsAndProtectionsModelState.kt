/*
 * Defines the state of the card alerts and protections screens: the current screen, the card, its
 * saved and edited rules, the views derived from the edited rules, and any dialog shown. The
 * functions in CardAlertsAndProtectionsViewStateUpdates produce each new state as a copy of this
 * one.
 */
package com.welnemex.grip.cardmanagement.alertsandprotections

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.DeliveryOption
import com.welnemex.android.paymentcard.usecase.CardAlertsAndProtectionsDomainModel

/**
 * The screen shown. LOADING is used while no saved rules are known, and ALERTS_AND_PROTECTION is
 * the list. Each other step edits the rules.
 */
enum class Step {
    LOADING,
    ALERTS_AND_PROTECTION,
    ALERT_SETTINGS,
    LOCATIONS,
    MERCHANT_TYPES,
    MERCHANT_TYPE_DETAILS,
    TRANSACTION_TYPES,
    TRANSACTION_TYPE_DETAILS,
    SPENDING_LIMITS,
}

/**
 * Names the dialog shown, so that a later update can act on one type only; dismissProgressDialog
 * clears PROGRESS and nothing else.
 */
enum class DialogType {
    RETRY,
    CANCEL,
    PROGRESS,
    GENERIC_FAILURE,
    PARTIAL_UPDATE,
}

/** The delivery options the card offers and those chosen for notified and for blocked transactions. */
data class AlertSettingUI(
    val availableAlerts: Set<DeliveryOption>,
    val notifyDeliveryOptions: Set<DeliveryOption>,
    val blockDeliveryOptions: Set<DeliveryOption>,
)

/**
 * Both flags are read from the single international rule, so they are never both true; any value
 * other than BLOCK or NOTIFY gives false for both.
 */
data class CardLocationsViewState(
    val isInternationalBlocked: Boolean,
    val isInternationalNotified: Boolean,
)

/**
 * The part of the state the screens read; the model state adds the domain model on top of it.
 */
interface CardAlertsAndProtectionsViewState {
    val card: Card?
    val step: Step
    /**
     * The rules as edited so far; saved rules stay in the domain model until an edit is reverted.
     */
    val modifiedAdvancedCardRules: AdvancedCardRules?
    val alertSettingUI: AlertSettingUI?
    val cardLocationsViewState: CardLocationsViewState?
    val dialog: Pair<DialogType, ConfirmationDialogViewState>?
}

/**
 * [domainModel] holds the card's saved rules; [modifiedAdvancedCardRules] is the copy being edited,
 * from which [alertSettingUI] and [cardLocationsViewState] are made.
 */
data class CardAlertsAndProtectionsModelState(
    override val card: Card?,
    val domainModel: CardAlertsAndProtectionsDomainModel?,
    override val alertSettingUI: AlertSettingUI?,
    override val modifiedAdvancedCardRules: AdvancedCardRules?,
    override val step: Step,
    override val dialog: Pair<DialogType, ConfirmationDialogViewState>?,
    override val cardLocationsViewState: CardLocationsViewState?,
) : CardAlertsAndProtectionsViewState
