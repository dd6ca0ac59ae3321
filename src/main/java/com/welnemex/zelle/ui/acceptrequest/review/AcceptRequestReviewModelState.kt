/*
 * Holds the accept-request review screen's state and derives its display texts once, when the
 * object is built. Names, avatar and token come from the contact first, then from the request's
 * requestor, and otherwise fall back to an empty text or a default avatar. Amount, funding
 * account, note error, sending flag and the Reg D notice each feed their own screen properties.
 */
package com.welnemex.zelle.ui.acceptrequest.review

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.isWhole
import com.welnemex.zelle.core.common.model.Account
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getEnrolledName
import com.welnemex.zelle.core.request.model.Request
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.CurrencySyntax
import com.welnemex.zelle.ui.common.extensions.getDisplayName
import com.welnemex.zelle.ui.common.model.extensions.getFormattedValue
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState
import com.welnemex.zelle.ui.itemselection.ItemSelectionViewState

/**
 * Derived properties are initializers, so a copy() with new inputs recomputes every derived text.
 */
internal data class AcceptRequestReviewModelState(
    val request: Request?,
    val contact: Contact?,
    val fundingAccount: Account?,
    val accounts: List<Account>,
    val note: String?,
    val noteError: StringProvider?,
    val acceptRequestDialog: Dialog?,
    val institutionRegDNotice: String?,
    val isRegDNoticeRequired: Boolean,
    val isSending: Boolean,
    override val isLoading: Boolean,
    override val accountSelection: ItemSelectionViewState?,
) : AcceptRequestReviewViewState, CurrencySyntax {
    /**
     * A whole amount uses the dollars-only resource and any other amount uses the
     * dollars-and-cents one; a missing request or amount yields an empty text.
     */
    override val amountText: StringProvider = request?.amount?.let {
        if (it.isWhole()) stringProviderForResource(R.string.zelle_send_dollar_arg, it)
        else stringProviderForResource(R.string.zelle_send_dollar_and_cents_arg, it) } ?: "".asStringProvider()

    /**
     * The no-argument mapToAvatarViewState() call is used only when neither a contact nor a
     * requestor is present.
     */
    override val avatarViewState =
        contact
            ?.let { mapToAvatarViewState(null, it.firstName, it.lastName) }
                ?: request?.requestor?.let { mapToAvatarViewState(null, it.firstName, it.lastName) }
                ?: mapToAvatarViewState()

    /**
     * trim() removes the stray space left when the first or last name is empty.
     */
    override val sentToText = contact
        ?.let { stringProviderForResource(R.string.zelle_to_arg, "${it.firstName} ${it.lastName}".trim()) }
        ?: request?.requestor
            ?.let { stringProviderForResource(R.string.zelle_to_arg, "${it.firstName} ${it.lastName}".trim()) }
        ?: "".asStringProvider()

    /**
     * This stays null when there is no contact or getEnrolledName() returns null, unlike the texts
     * that fall back to empty.
     */
    override val enrolledAsText = contact
        ?.getEnrolledName()
        ?.let { stringProviderForResource(R.string.zelle_enrolled_as_arg, it) }

    override val sentAtText = contact?.token?.let { stringProviderForResource(R.string.zelle_at_arg, it.getFormattedValue()) }
        ?: request?.requestor?.token?.let { stringProviderForResource(R.string.zelle_at_arg, it.getFormattedValue()) }
        ?: "".asStringProvider()

    override val noteText = note
    override val noteTextError = noteError
    /**
     * Sending is blocked only while a note error is set.
     */
    override val sendEnabled = noteError == null
    override val estimateText = contact?.deliveryEstimate

    /**
     * Uses the same amount formatting as amountText, built as its own value.
     */
    override val buttonText = request?.amount?.let {
        if (it.isWhole()) stringProviderForResource(R.string.zelle_send_dollar_arg, it)
        else stringProviderForResource(R.string.zelle_send_dollar_and_cents_arg, it)
    }?: "".asStringProvider()

    override val showSendAnimation = isSending

    /**
     * With a display balance, the text shows the account name and "$" before the formatted
     * balance; without one, only the name; with no account, it is empty.
     */
    override val fundingAccountText = fundingAccount?.let { account ->
        account.displayBalance
            ?.let { stringProviderForResource(R.string.zelle_from_arg_newline_arg_available, account.getDisplayName(), "$${it.format()}") }
            ?: stringProviderForResource(R.string.zelle_from_arg, account.getDisplayName()) }
            ?: "".asStringProvider()
    /**
     * A notice is shown only when the institution supplies one and it is required.
     */
    override val regDNotice: String? = if (institutionRegDNotice != null && isRegDNoticeRequired) institutionRegDNotice else null
    override val dialog: ConfirmationDialogViewState? = acceptRequestDialog?.state
}
