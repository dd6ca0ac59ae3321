/*
 * Holds the state of a screen that lists the user's enrolled two-factor methods. It also holds the
 * method the user picked, an institution phone number and an optional help dialog. From the picked
 * method it derives, once at construction, the rows offering ways to deliver a code. It then
 * derives whether a bottom sheet should show them.
 */
package com.welnemex.android.auth.twofactor.presentation

import com.welnemex.android.auth.R
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod

/**
 * Equality and copy() cover only these four constructor values. Copy() builds a new instance, so
 * the derived properties below are computed again from the new selection.
 */
data class TwoFactorEnrolledAuthMethodSelectionViewState(
  val renderableItems: List<RenderableEnrolledAuthMethodItem>,
  val selectedAuthMethod: TwoFactorEnrolledMethod?,
  val institutionPhoneNumber: String?,
  val helpDialog: ConfirmationDialogViewState?,
) {
  /**
   * A phone enrollment yields SMS and voice rows, and an Authy enrollment yields SMS, voice and
   * Authy rows. Every other kind, and no selection, yields null. Each row starts unselected and
   * pairs its DeliveryMethod with the selected enrollment. Only the last row in each list has no
   * divider. Phone enrollments need a non-null phoneNumber, and Authy ones a non-null phone, or
   * construction throws.
   */
  val deliveryMethodViewState: List<RenderableDeliveryMethod>? =
    when (selectedAuthMethod) {
      is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment ->
        listOf(
          RenderableDeliveryMethod(
            title = R.string.text_message_sms_2fa,
            description = selectedAuthMethod.phoneNumber!!.asStringProvider(),
            disclosure = StringProvider.stringProviderForResource(R.string.message_and_data_rates_may_apply),
            isSelected = false,
            showDivider = true,
            deliveryMethod = DeliveryMethod.SMS to selectedAuthMethod,
          ),
          RenderableDeliveryMethod(
            title = R.string.phone_call,
            description = selectedAuthMethod.phoneNumber!!.asStringProvider(),
            disclosure = null,
            isSelected = false,
            showDivider = false,
            deliveryMethod = DeliveryMethod.VOICE to selectedAuthMethod,
          ),
        )
      is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment ->
        listOf(
          RenderableDeliveryMethod(
            title = R.string.text_message_sms,
            description = selectedAuthMethod.phone!!.asStringProvider(),
            disclosure = null,
            isSelected = false,
            showDivider = true,
            deliveryMethod = DeliveryMethod.SMS to selectedAuthMethod,
          ),
          RenderableDeliveryMethod(
            title = R.string.phone_call,
            description = selectedAuthMethod.phone!!.asStringProvider(),
            disclosure = null,
            isSelected = false,
            showDivider = true,
            deliveryMethod = DeliveryMethod.VOICE to selectedAuthMethod,
          ),
          RenderableDeliveryMethod(
            title = R.string.authy,
            description = R.string.send_code_via_authy_app.asStringProvider(),
            disclosure = null,
            isSelected = false,
            showDivider = false,
            deliveryMethod = DeliveryMethod.AUTHY to selectedAuthMethod,
          ),
        )
      is TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment,
      is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment,
      is TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment,
      null -> null
    }

  /**
   * True only for phone or Authy selections, since every other case above gives null.
   */
  val showBottomSheetDialog = deliveryMethodViewState != null
}
