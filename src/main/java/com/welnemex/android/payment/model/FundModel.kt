/*
 * Enumerates the two funding models, GOOD_FUNDS and RISK.
 */
package com.welnemex.android.payment.model

enum class FundModel {
    GOOD_FUNDS,
    RISK,
}
