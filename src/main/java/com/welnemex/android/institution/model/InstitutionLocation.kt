package com.welnemex.android.institution.model

/**
 * A branch or ATM of the institution.
 */
data class InstitutionLocation(
    val type: InstitutionLocationType,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val distance: Double,
)
