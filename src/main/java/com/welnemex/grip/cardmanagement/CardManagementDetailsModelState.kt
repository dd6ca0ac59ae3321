/*
 * Holds the card management screen's state in two shapes: the full model state that the updates
 * change, and the narrower view state that the fragment reads. The model state implements the view
 * state interface, so one immutable value serves both. The selected card and its configuration
 * aren't stored; they are derived on each read from the cards and the selected id, so they can't
 * disagree.
 */
package com.welnemex.grip.cardmanagement

import arrow.core.None
import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.user.model.UserVo
import com.welnemex.grip.fragment.dialog.CardOptionsDialogFragment.UpdateCardStrategy

/** Where card management was opened from. */
sealed class EntryPoint {
    /**
     * Names the card to open at once, in addition to its account.
     */
    data class DashboardCard(val accountId: AccountId, val cardId: CardId) : EntryPoint()
    data class AccountDetails(val accountId: AccountId) : EntryPoint()
}

/**
 * The screen stays at LOADING until the first data arrives, then moves to LIST or CONFIGURATION.
 */
enum class Step {
    LOADING,
    LIST,
    CONFIGURATION,
}

/**
 * Tells which confirmation question is pending. Toggle keeps the value the switch was turned to.
 */
sealed class ConfirmationDialogType {
    object Retry : ConfirmationDialogType()
    data class Toggle(val toggleValue: Boolean) : ConfirmationDialogType()
}

/** The selected card's configuration: its status, whether it is being updated, its rules. */
data class CardConfigurationViewState(
    val cardAccountData: CardAccountData,
    val isUpdating: Boolean,
    val canManageAlertsAndProtections: Boolean,
    val isLoadingCardRules: Boolean,
    val showRetryMessage: Boolean,
)

/**
 * The only values the fragment reads; the model's other fields stay out of its reach.
 */
interface CardManagementDetailsViewState {
    val step: Step
    val showCardDetailsLoading: Boolean
    val cards: List<CardAccountData>
    val cardConfigurationViewState: CardConfigurationViewState?
    val confirmationDialog: Pair<ConfirmationDialogType, ConfirmationDialogViewState>?
    val cardStatusDialog: Pair<UpdateCardStrategy, CardAccountData>?
    val isSlideNavigationInProgress: Boolean
}

/**
 * selectedCardId may name a card that isn't in cards, for instance before the cards load. Then no
 * card is selected and there is no configuration.
 */
data class CardManagementDetailsModelState(
    val entryPoint: EntryPoint,
    override val step: Step,
    override val showCardDetailsLoading: Boolean,
    val selectedCardId: CardId?,
    override val cards: List<CardAccountData> = emptyList(),
    val updatingCardIds: Set<CardId> = emptySet(),
    val primaryInstitution: PrimaryInstitution? = null,
    val user: Option<UserVo> = None,
    val advancedCardRules: List<AdvancedCardRules> = emptyList(),
    val isLoading: Boolean = false,
    val showRetryUI: Boolean = false,
    val skippedList: Boolean = false,
    override val confirmationDialog: Pair<ConfirmationDialogType, ConfirmationDialogViewState>? = null,
    override val cardStatusDialog: Pair<UpdateCardStrategy, CardAccountData>? = null,
    override val isSlideNavigationInProgress: Boolean = false,
) : CardManagementDetailsViewState {

    /**
     * Null when nothing is selected or when the selected id isn't among the loaded cards.
     */
    val selectedCard: CardAccountData?
        get() = cards.firstOrNull { it.id == selectedCardId }

    /**
     * The loading and retry flags cover the whole screen, not one card. Alerts & protections needs
     * all three conditions: if the institution and the card both allow it but no rules carry this
     * card's id, the item stays hidden.
     */
    override val cardConfigurationViewState: CardConfigurationViewState?
        get() = selectedCard?.let { selected ->
            CardConfigurationViewState(
                cardAccountData = selected,
                isUpdating = selected.id in updatingCardIds,
                canManageAlertsAndProtections = primaryInstitution?.abilities?.advancedCardControls == true &&
                    selected.card.availableCardActions.canManageAlertsAndProtections &&
                    advancedCardRules.any { it.cardId == selected.id },
                isLoadingCardRules = isLoading,
                showRetryMessage = showRetryUI,
            )
        }
}
