/*
 * Outcomes of deleting one Symantec VIP credential; only SUCCESS changes stored enrollments.
 */
package com.welnemex.android.multiauth.twofactor

enum class DeleteSymantecTokenResult {
    SUCCESS,
    NEEDS_HIGH_RISK_AUTH,
    UNAUTHORIZED_USER,
    GENERIC_FAILURE,
}
