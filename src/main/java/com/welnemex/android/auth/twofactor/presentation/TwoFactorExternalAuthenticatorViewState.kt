/*
 * Turns the raw two-factor authenticator inputs into ready-to-show screen values; every derived
 * property is computed once at construction from entryPoint, isSymantecAuth and the nickname or
 * code fields, so copy() with new inputs recomputes them all.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import kotlin.Pair

data class TwoFactorExternalAuthenticatorViewState(
    val institutionSupportPhoneNumber: String?,
    val authenticationCode: String?,
    val verificationCode: String?,
    val nickname: String?,
    val dialog: Pair<TwoFactorExternalAuthenticatorDialogType, ConfirmationDialogViewState>?,
    @StringRes val showErrorBanner: Int?,
    val hasAdditionalDeliveryMethods: Boolean,
    val loading: Boolean,
    val entryPoint: TwoFactorEntryPoint,
    val isSymantecAuth: Boolean
) {
    /**
     * Only RETURNING_USER counts here; RETURNING_USER_METHOD_SELECTION does not.
     */
    private val isReturningUser: Boolean = entryPoint == TwoFactorEntryPoint.RETURNING_USER

    @DrawableRes val icon: Int = if (isSymantecAuth) R.drawable.icon_2fa_device_24_with_padding else R.drawable.icon_mobile_24_with_padding
    @StringRes val title: Int = if (isSymantecAuth) R.string.use_symantec_vip else R.string.use_an_authenticator_app
    /**
     * Exhaustive over entry points; for a returning non-Symantec user with no nickname the subtext
     * is null.
     */
    val subtext: StringProvider? = when (entryPoint) {
        TwoFactorEntryPoint.ENROLLMENT ->
            if (isSymantecAuth) R.string.enter_the_security_code_from_your_symantec_vip_device_below.asStringProvider()
            else R.string.authenticator_app_enrollment_message.asStringProvider()
        TwoFactorEntryPoint.RETURNING_USER, TwoFactorEntryPoint.RETURNING_USER_METHOD_SELECTION ->
            if (isSymantecAuth) { R.string.enter_the_security_code_from_your_symantec_vip_device_below.asStringProvider() }
            else if (nickname == null) null else { R.string.copy_the_verification_code_from_your_nicknamed_app_and_enter_below.asStringProvider(nickname) }
    }
    /**
     * An empty string disables verify just like null.
     */
    val isVerifyEnabled: Boolean = !verificationCode.isNullOrEmpty()

    // Groups the code into blocks of four separated by dashes
    val displayAuthCode = authenticationCode?.chunked(4)?.joinToString("-")

    /**
     * Because isReturningUser excludes method selection, a non-Symantec user entering through
     * RETURNING_USER_METHOD_SELECTION still sees the code.
     */
    val shouldDisplayCode = !isReturningUser && !isSymantecAuth

    /**
     * Requires both RETURNING_USER and other delivery methods; method selection never shows it.
     */
    val shouldShowTryAnotherWay = isReturningUser && hasAdditionalDeliveryMethods

    /**
     * Only the ENROLLMENT entry point enables up navigation.
     */
    val isUpEnabled = entryPoint == TwoFactorEntryPoint.ENROLLMENT
}
