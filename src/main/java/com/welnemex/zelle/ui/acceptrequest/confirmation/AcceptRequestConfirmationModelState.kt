/*
 * Builds the accept-request confirmation screen's text and avatar from an optional request,
 * contact and confirmation id. Every property is computed once, when the object is constructed.
 * Contact data is preferred over the request's requestor. Missing sources fall back to an empty
 * string provider, so only enrolledAsText can reach the view as null.
 */
package com.welnemex.zelle.ui.acceptrequest.confirmation

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.isWhole
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getEnrolledName
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.request.model.Request
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState

data class AcceptRequestConfirmationModelState(
    val request: Request?,
    val contact: Contact?,
    val confirmationId: PaymentId?,
) : AcceptRequestConfirmationViewState {

    /**
     * When isWhole() is true the amount goes into the dollars-only resource, otherwise into the
     * dollars-and-cents one; a null request or amount yields empty text.
     */
    override val amountText =
        request?.amount?.let { amount ->
            when (amount.isWhole()) {
                true ->
                    StringProvider.stringProviderForResource(R.string.zelle_dollar_arg_sent, amount)
                false ->
                    StringProvider.stringProviderForResource(
                        R.string.zelle_dollar_and_cents_arg_sent,
                        amount,
                    )
            }
        }
            ?: "".asStringProvider()

    /**
     * Uses the contact's name first, then the requestor's, and finally mapToAvatarViewState() with
     * no names when neither exists.
     */
    override val avatarViewState: AvatarViewState =
        contact?.let { mapToAvatarViewState(firstName = it.firstName, lastName = it.lastName) }
            ?: request?.requestor?.let {
                mapToAvatarViewState(firstName = it.firstName, lastName = it.lastName)
            } ?: mapToAvatarViewState()

    /**
     * First and last name are joined with a space and trimmed, so an empty last name leaves no
     * trailing space; the contact again wins over the requestor.
     */
    override val sentToText =
        contact?.let {
            StringProvider.stringProviderForResource(
                R.string.zelle_to_arg,
                "${it.firstName} ${it.lastName}".trim(),
            )
        }
            ?: request?.requestor?.let {
                StringProvider.stringProviderForResource(
                    R.string.zelle_to_arg,
                    "${it.firstName} ${it.lastName}".trim(),
                )
            }
            ?: "".asStringProvider()

    /**
     * Null when there is no contact or getEnrolledName() returns null, which the step uses to hide
     * the enrolled row.
     */
    override val enrolledAsText: StringProvider? =
        contact?.getEnrolledName()?.let {
            StringProvider.stringProviderForResource(R.string.zelle_enrolled_as_arg, it)
        }

    override val hintText: StringProvider =
        contact?.deliveryEstimate?.asStringProvider() ?: "".asStringProvider()

    /**
     * Only the id's raw value is placed into the confirmation label; with no id the footer stays
     * empty.
     */
    override val confirmationText: StringProvider =
        confirmationId
            ?.let { StringProvider.stringProviderForResource(R.string.zelle_confirmation_colon_arg, it.value) }
            ?: "".asStringProvider()
}
