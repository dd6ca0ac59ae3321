package com.welnemex.grip.account.alertsandprotection

import androidx.fragment.app.Fragment

/**
 * The alerts and protection screen of an account. Written by the alert part for the alerts
 * configuration view model, which scopes itself to this screen; the account part fills in the screen.
 */
class AccountAlertsAndProtectionFragment : Fragment()
