package com.welnemex.android.auth.twofactor

/** Implemented by the sign-in activity hosting the two-factor flow. */
interface SignInTwoFactorVerificationCallbacks {
    fun onTwoFactorNeedsHighRiskAuth()
    fun onTwoFactorUserUnAuthorized()
}

/** Implemented by an activity hosting a two-factor step outside sign-in (settings). */
interface TwoFactorUnauthorizedUserCallback {
    fun onTwoFactorUnauthorizedUser()
}
