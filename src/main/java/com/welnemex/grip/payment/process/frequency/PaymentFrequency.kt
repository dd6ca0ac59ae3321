/*
 * Each frequency carries the string resource id of the name it shows; @StringRes lets lint check
 * that only string ids are passed. Declaration order sets each constant's ordinal and the order of
 * values(), so reordering changes any list built from them.
 */
package com.welnemex.grip.payment.process.frequency

import androidx.annotation.StringRes
import com.welnemex.grip.R

/** The frequencies offered on the frequency screen, each with the name it shows. */
enum class PaymentFrequency(@StringRes val label: Int) {
    ONCE(R.string.payment_frequency_once),
    WEEKLY(R.string.payment_frequency_weekly),
    EVERY_OTHER_WEEK(R.string.payment_frequency_every_other_week),
    EVERY_FOUR_WEEKS(R.string.payment_frequency_every_four_weeks),
    TWICE_MONTHLY(R.string.payment_frequency_twice_monthly),
    MONTHLY(R.string.payment_frequency_monthly),
    EVERY_OTHER_MONTH(R.string.payment_frequency_every_other_month),
    EVERT_THREE_MONTHS(R.string.payment_frequency_every_three_months),
    EVERY_SIX_MONTHS(R.string.payment_frequency_every_six_months),
    ANNUAL(R.string.payment_frequency_annual),
}
