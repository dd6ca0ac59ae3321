package com.welnemex.android.auth.twofactor.presentation

import androidx.annotation.StringRes
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import kotlin.Pair

/**
 * Used to display states for the delivery types of Phone Enrollment flow.
 *
 * @param dialog a pair of [PhoneEnrollmentDeliveryDialogType] and [ConfirmationDialogViewState] used for displaying dialogs.
 * @param deliveryMethod the selected delivery method, or null when none is selected
 * @param institutionPhoneNumber institution phone number
 * @param privacyPolicyUrl institution privacy policy doc url
 * @param enrollmentId id of the phone enrollment
 */
data class TwoFactorPhoneEnrollmentDeliveryViewState(
    val dialog: Pair<PhoneEnrollmentDeliveryDialogType, ConfirmationDialogViewState>?,
    val institutionPhoneNumber: String?,
    val institutionName: String?,
    val privacyPolicyUrl: String?,
    val deliveryMethod: DeliveryMethod?,
    val enrollmentId: String?,
    val phoneNumber: String?,
    @StringRes val showErrorBanner: Int?,
    val verificationType: VerificationType,
    val entryPoint: TwoFactorEntryPoint,
 ) {
    /**
     * Next stays disabled until a method is picked. With deliveryMethod null, isPhoneCallSelected
     * and isTextSelected are both false, so no option appears selected. Any method other than
     * VOICE or SMS also leaves both false.
     */
    val isNextEnabled = deliveryMethod != null

    // Voice delivery method is selected
    val isPhoneCallSelected = deliveryMethod == DeliveryMethod.VOICE

    // SMS delivery method is selected
    val isTextSelected = deliveryMethod == DeliveryMethod.SMS
}
