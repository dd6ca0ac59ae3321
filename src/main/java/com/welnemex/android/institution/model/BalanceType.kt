/*
 * Balance kinds that InstitutionBalanceSettings carries in its type field.
 */
package com.welnemex.android.institution.model

enum class BalanceType {
    BALANCE,
    AVAILABLE_BALANCE,
    NOT_RECOGNIZED_BY_CLIENT,
}
