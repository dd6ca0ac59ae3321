package com.welnemex.android.institution.model

/**
 * Marks whether an InstitutionLocation is a branch or an ATM.
 */
enum class InstitutionLocationType {
    BRANCH,
    ATM,
}
