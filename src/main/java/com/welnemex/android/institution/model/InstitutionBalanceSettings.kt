package com.welnemex.android.institution.model

/**
 * How the institution labels one kind of balance, and whether it is shown and is the primary one.
 */
data class InstitutionBalanceSettings(
    val type: BalanceType,
    val label: String,
    val visible: Boolean,
    val primary: Boolean,
)
