/*
 * Immutable state for the review-and-send screen of a money request, which also serves as its view
 * state. Every display value is computed once, when the object is built, from the selected
 * contact, amount, note, note error, sending flag and pending dialog. Each copy() runs these
 * initializers again, so the derived texts always match the new inputs.
 */
package com.welnemex.zelle.ui.requestmoney.reviewandsend

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.isWhole
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.model.getEnrolledName
import com.welnemex.zelle.core.contact.model.getFullName
import com.welnemex.zelle.core.token.model.EnrolledToken
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.model.extensions.getFormattedValue
import com.welnemex.zelle.ui.common.viewmodels.mappers.mapToAvatarViewState
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState
import java.math.BigDecimal

internal data class ReviewAndSendModelState(
  val isSending: Boolean,
  val selectedContact: Contact?,
  val requestorToken: EnrolledToken?,
  val amount: BigDecimal?,
  val note: String?,
  val noteError: StringProvider?,
  val sendRequestDialog: Dialog?,
) : ReviewAndSendViewState {

  /**
   * Uses the dollars-only string when isWhole() holds and the dollars-and-cents string otherwise.
   * A null amount gives empty text.
   */
  override val amountText: StringProvider = amount?.run {
    if (isWhole()) {
      StringProvider.stringProviderForResource(R.string.zelle_request_dollar_arg, this)
    } else {
      StringProvider.stringProviderForResource(R.string.zelle_request_dollar_and_cents_arg, this)
    }
  } ?: "".asStringProvider()

  /**
   * With no selected contact, the default avatar is used.
   */
  override val avatarViewState: AvatarViewState =
    selectedContact?.run { mapToAvatarViewState(avatarUrl, firstName, lastName) } ?: mapToAvatarViewState()

  override val requestToText: StringProvider = selectedContact?.getFullName()?.let {
    StringProvider.stringProviderForResource(R.string.zelle_from_arg, it)
  } ?: "".asStringProvider()

  /**
   * Stays null when there is no contact or no enrolled name, whereas the other contact texts fall
   * back to empty text.
   */
  override val enrolledAsText: StringProvider? = selectedContact?.getEnrolledName()?.let {
    StringProvider.stringProviderForResource(R.string.zelle_enrolled_as_arg, it)
  }

  /**
   * Shows the contact's token as formatted by getFormattedValue().
   */
  override val requestAtText: StringProvider = selectedContact?.let {
    StringProvider.stringProviderForResource(R.string.zelle_at_arg, it.token.getFormattedValue())
  } ?: "".asStringProvider()

  override val noteText: String? = note

  override val noteTextError: StringProvider? = noteError

  /**
   * Only a note error can disable sending; the amount and contact are not checked here.
   */
  override val sendEnabled: Boolean = noteError == null

  override val hintText: StringProvider =
    StringProvider.stringProviderForResource(R.string.zelle_the_request_will_be_sent_in_minutes)

  /**
   * Built the same way as amountText, so the button repeats the amount.
   */
  override val buttonText: StringProvider = amount?.run {
    if (isWhole()) {
      StringProvider.stringProviderForResource(R.string.zelle_request_dollar_arg, this)
    } else {
      StringProvider.stringProviderForResource(R.string.zelle_request_dollar_and_cents_arg, this)
    }
  } ?: "".asStringProvider()

  override val showSendAnimation: Boolean = isSending

  /**
   * A null dialog means no confirmation dialog is shown.
   */
  override val dialog: ConfirmationDialogViewState? = sendRequestDialog?.state
}
