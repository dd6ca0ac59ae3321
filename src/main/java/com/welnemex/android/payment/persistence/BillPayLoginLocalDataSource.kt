package com.welnemex.android.payment.persistence

/**
 * Whether the user has completed bill pay's own sign-in on this device.
 */
interface BillPayLoginLocalDataSource {
    val hasLoggedIntoBillPay: Boolean

    fun setHasSeparateBillPay(hasSeparateBillPay: Boolean)
}
