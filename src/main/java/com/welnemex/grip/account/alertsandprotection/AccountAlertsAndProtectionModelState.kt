package com.welnemex.grip.account.alertsandprotection

import com.welnemex.android.account.model.Account
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId

/** One card of the account: its name, number, the accounts it serves and whether it has rules. */
data class AccountCardItem(
    val cardId: CardId,
    val name: String,
    val maskedPan: String,
    val accountNames: List<String>,
    val hasCardRules: Boolean,
)

interface AccountAlertsAndProtectionViewState {
    val isLoading: Boolean
    val cardItems: List<AccountCardItem>
    val retryDialog: ConfirmationDialogViewState?
}

/**
 * [advancedCardRules] stays null until the rules are loaded; after a failure that the user
 * declined to retry the cards show without rules.
 */
internal data class AccountAlertsAndProtectionModelState(
    override val isLoading: Boolean,
    val cards: List<Card>,
    val advancedCardControls: Boolean,
    val advancedCardRules: List<AdvancedCardRules>?,
    val isFailureState: Boolean,
    val accounts: List<Account>,
    override val cardItems: List<AccountCardItem>,
    override val retryDialog: ConfirmationDialogViewState? = null,
) : AccountAlertsAndProtectionViewState
