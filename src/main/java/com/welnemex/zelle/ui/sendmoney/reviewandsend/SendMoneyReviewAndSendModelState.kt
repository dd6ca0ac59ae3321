/*
 * Serves as the review screen's view state: every text the step draws is derived in the
 * constructor from contact, amount, fundingAccount and the dialog. The view model replaces it
 * through copy() on each change, and the step draws whatever state it receives. Missing inputs
 * show as empty text rather than failing. sendEnabled, built from the three required values, is
 * what the view model checks before sending.
 */
package com.welnemex.zelle.ui.sendmoney.reviewandsend

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.isWhole
import com.welnemex.zelle.core.common.model.Account
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getEnrolledName
import com.welnemex.zelle.core.contact.model.getFullName
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.CurrencySyntax
import com.welnemex.zelle.ui.common.extensions.getDisplayName
import com.welnemex.zelle.ui.common.model.extensions.getFormattedValue
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState
import java.math.BigDecimal

/**
 * The payment as it will go out. Derived texts are computed once from the constructor values, so a
 * change means building a new state with copy(). Sending needs a recipient, an amount and an account.
 */
internal data class SendMoneyReviewAndSendModelState(
    val contact: Contact?,
    val amount: BigDecimal?,
    val fundingAccount: Account?,
    val note: String?,
    val isSending: Boolean,
    val reviewDialog: Dialog?,
    override val isLoading: Boolean,
) : SendMoneyReviewAndSendViewState, CurrencySyntax {

    /** Whole amounts use the dollar-only string, others the dollars-and-cents string; the button says the same. */
    override val amountText: StringProvider = amount?.let {
        if (it.isWhole()) stringProviderForResource(R.string.zelle_send_dollar_arg, it)
        else stringProviderForResource(R.string.zelle_send_dollar_and_cents_arg, it)
    } ?: "".asStringProvider()

    /**
     * Without a contact, the no-argument mapper supplies the avatar.
     */
    override val avatarViewState: AvatarViewState =
        contact?.run { mapToAvatarViewState(avatarUrl, firstName, lastName) } ?: mapToAvatarViewState()

    override val sentToText: StringProvider =
        contact?.let { stringProviderForResource(R.string.zelle_to_arg, it.getFullName()) } ?: "".asStringProvider()

    /**
     * Null when there is no contact or the contact has no enrolled name, which hides the
     * enrolled-as line.
     */
    override val enrolledAsText: StringProvider? =
        contact?.getEnrolledName()?.let { stringProviderForResource(R.string.zelle_enrolled_as_arg, it) }

    override val sentAtText: StringProvider =
        contact?.let { stringProviderForResource(R.string.zelle_at_arg, it.token.getFormattedValue()) } ?: "".asStringProvider()

    /**
     * With a display balance, the line names the account and its formatted available amount with a
     * dollar sign in front; without one, it names the account only.
     */
    override val fundingAccountText: StringProvider = fundingAccount?.let { account ->
        account.displayBalance
            ?.let { stringProviderForResource(R.string.zelle_from_arg_newline_arg_available, account.getDisplayName(), "$${it.format()}") }
            ?: stringProviderForResource(R.string.zelle_from_arg, account.getDisplayName())
    } ?: "".asStringProvider()

    override val estimateText: String? = contact?.deliveryEstimate

    /**
     * The note and the loading state play no part here; a failed account load leaves
     * fundingAccount null, which keeps sending disabled.
     */
    override val sendEnabled: Boolean = contact != null && amount != null && fundingAccount != null

    /**
     * Follows isSending, so the sending dialog shows while the view model marks a send as running.
     */
    override val showSendAnimation: Boolean = isSending

    override val buttonText: StringProvider = amountText

    override val dialog: ConfirmationDialogViewState? = reviewDialog?.state
}
