/*
 * Derives the payment-sent screen's amount, avatar and text lines from a contact and a payment,
 * all computed once at construction. Unlike the request confirmation, it picks a whole-dollar or a
 * dollars-and-cents format. Its hint comes from the contact's deliveryEstimate, not from a fixed
 * text. A missing contact or payment empties the lines that depend on it.
 */
package com.welnemex.zelle.ui.sendmoney.confirmation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.isWhole
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getEnrolledName
import com.welnemex.zelle.core.contact.model.getFullName
import com.welnemex.zelle.core.payment.model.Payment
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

/** The payment just sent to [contact]; texts fall back to empty while either is missing. */
data class SendMoneyConfirmationModelState(
    val contact: Contact?,
    val payment: Payment?,
) : SendMoneyConfirmationViewState {

    /**
     * An amount that isWhole reports as whole uses zelle_dollar_arg_sent, and any other amount
     * uses zelle_dollar_and_cents_arg_sent. A null payment or amount gives empty text.
     */
    override val amountText: StringProvider = payment?.amount?.let {
        if (it.isWhole()) stringProviderForResource(R.string.zelle_dollar_arg_sent, it)
        else stringProviderForResource(R.string.zelle_dollar_and_cents_arg_sent, it)
    } ?: "".asStringProvider()

    /**
     * With no contact, the avatar comes from mapToAvatarViewState called with no arguments.
     */
    override val avatarViewState: AvatarViewState =
        contact?.run { mapToAvatarViewState(avatarUrl, firstName, lastName) } ?: mapToAvatarViewState()

    override val sentToText: StringProvider =
        contact?.let { stringProviderForResource(R.string.zelle_to_arg, it.getFullName()) } ?: "".asStringProvider()

    /**
     * Null when there is no contact or no enrolled name, which lets the step hide the line.
     */
    override val enrolledAsText: StringProvider? =
        contact?.getEnrolledName()?.let { stringProviderForResource(R.string.zelle_enrolled_as_arg, it) }

    /**
     * Shows the contact's deliveryEstimate as-is; empty when either the contact or the estimate is
     * null.
     */
    override val hintText: StringProvider = contact?.deliveryEstimate?.asStringProvider() ?: "".asStringProvider()

    /**
     * Shows the payment's confirmationId in the footer; empty until a payment exists.
     */
    override val confirmationText: StringProvider =
        payment?.let { stringProviderForResource(R.string.zelle_confirmation_colon_arg, it.confirmationId) } ?: "".asStringProvider()
}
