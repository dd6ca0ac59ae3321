/*
 * Derives the request-sent screen's amount, avatar and text lines from a contact and a request.
 * Every value is computed once, when the object is built, so showing different data takes a new
 * instance. A missing contact empties the contact lines, and a missing request empties the amount
 * and confirmation lines.
 */
package com.welnemex.zelle.ui.requestmoney.confirmation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getEnrolledName
import com.welnemex.zelle.core.contact.model.getFullName
import com.welnemex.zelle.core.request.model.Request
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

/** The request just sent to [contact]; texts fall back to empty while either is missing. */
data class RequestMoneyConfirmationModelState(
    val contact: Contact?,
    val request: Request?,
) : RequestMoneyConfirmationViewState {

    /**
     * The amount goes unchanged into zelle_dollar_arg; unlike the payment confirmation, there is
     * no separate whole-dollar or cents format.
     */
    override val amountText: StringProvider =
        request?.let { StringProvider.stringProviderForResource(R.string.zelle_dollar_arg, it.amount) } ?: "".asStringProvider()

    /**
     * With no contact, the avatar comes from mapToAvatarViewState called with no arguments.
     */
    override val avatarViewState: AvatarViewState =
        contact?.run { mapToAvatarViewState(avatarUrl, firstName, lastName) } ?: mapToAvatarViewState()

    override val requestToText: StringProvider =
        contact?.let { StringProvider.stringProviderForResource(R.string.zelle_from_arg, it.getFullName()) } ?: "".asStringProvider()

    /**
     * Null when there is no contact or getEnrolledName returns null, so a screen can hide the line
     * rather than show an empty one.
     */
    override val enrolledAsText: StringProvider? =
        contact?.getEnrolledName()?.let { StringProvider.stringProviderForResource(R.string.zelle_enrolled_as_arg, it) }

    /**
     * The same text is shown whatever the contact or request.
     */
    override val hintText: StringProvider =
        StringProvider.stringProviderForResource(R.string.zelle_the_request_will_be_sent_in_minutes)

    /**
     * Shows the request's confirmationId; empty until a request exists.
     */
    override val confirmationText: StringProvider =
        request?.let { StringProvider.stringProviderForResource(R.string.zelle_confirmation_colon_arg, it.confirmationId) }
            ?: "".asStringProvider()
}
