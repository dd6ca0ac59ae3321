/*
 * Holds the state of the screen for choosing how a two-factor enrollment code is delivered, and
 * derives the Next and selection flags from one nullable delivery method.
 */
package com.welnemex.android.settings.presentation.security

import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod

data class SettingsTwoFactorPhoneEnrollmentDeliveryViewState(
    val dialog: Pair<SettingsPhoneEnrollmentDeliveryDialogType, ConfirmationDialogViewState>?,
    val institutionPhoneNumber: String?,
    val institutionName: String?,
    val privacyPolicyUrl: String?,
    val deliveryMethod: DeliveryMethod?,
    val enrollmentId: String?,
    val phoneNumber: String?,
    val verificationType: VerificationType
) {
    /**
     * Next stays disabled until a method is picked; while it is null, both selection flags below
     * are also false.
     */
    val isNextEnabled = deliveryMethod != null
    val isTextSelected = deliveryMethod == DeliveryMethod.SMS
    val isPhoneCallSelected = deliveryMethod == DeliveryMethod.VOICE
}
