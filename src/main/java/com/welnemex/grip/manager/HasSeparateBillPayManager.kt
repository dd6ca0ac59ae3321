package com.welnemex.grip.manager

import android.content.SharedPreferences
import com.welnemex.android.payment.persistence.BillPayLoginLocalDataSource

/**
 * Remembers, per user, that bill pay has its own sign-in which the user has completed.
 */
class HasSeparateBillPayManager(private val preferences: SharedPreferences) : BillPayLoginLocalDataSource {

    override val hasLoggedIntoBillPay: Boolean
        get() = preferences.getBoolean(KEY_HAS_SEPARATE_BILL_PAY, false)

    override fun setHasSeparateBillPay(hasSeparateBillPay: Boolean) {
        preferences.edit().putBoolean(KEY_HAS_SEPARATE_BILL_PAY, hasSeparateBillPay).apply()
    }

    private companion object {
        const val KEY_HAS_SEPARATE_BILL_PAY = "has_separate_bill_pay"
    }
}
