/*
 * Holds the state of the two-factor phone-entry screen, and derives from the entered country code
 * and number whether Next is enabled and how the number is shown.
 */
package com.welnemex.android.settings.presentation.security

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.utils.StringUtil
import com.welnemex.android.utils.isValidUSNumber

data class SettingsTwoFactorPhoneEnrollmentViewState(
    val dialog: Pair<SettingsPhoneEnrollmentDialogType, ConfirmationDialogViewState>?,
    val countryCode: String,
    val phoneNumber: String,
    val institutionPhoneNumber: String?,
    val isLoading: Boolean
) {
    /**
     * These fields are computed in the constructor, so a copy() with a new code or number computes
     * all of them again.
     */
    private val isUSCountryCode: Boolean = StringUtil.isUSCountryCode(countryCode)
    private val isValidUSNumber = isUSCountryCode && phoneNumber.isValidUSNumber()
    /**
     * A non-US number needs only an accepted country code and more than one character, with no
     * further format check.
     */
    private val isValidNonUSNumber =
        !isUSCountryCode && StringUtil.isValidCountryCode(countryCode) && phoneNumber.length > 1
    val isNextEnabled = isValidUSNumber || isValidNonUSNumber
    val shouldShowUsCanadaText = isUSCountryCode
    val displayPhoneNumber =
        if (isUSCountryCode)
            StringUtil.formatUSPhoneNumber(phoneNumber)
        else
            phoneNumber
}
