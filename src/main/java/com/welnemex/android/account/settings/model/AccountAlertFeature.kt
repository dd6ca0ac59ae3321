package com.welnemex.android.account.settings.model

/**
 * The alert an account's settings offer. Only accounts of the primary institution have one.
 */
sealed class AccountAlertFeature {
    /**
     * The threshold is kept as the text the user edits.
     */
    data class LowFundsAlert(
        val lowFundsAlertEnabled: Boolean,
        val lowFundsAlertThreshold: String,
    ) : AccountAlertFeature()

    object None : AccountAlertFeature()
}
