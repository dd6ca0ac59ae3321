package com.welnemex.android.institution.network

import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.useragreement.model.InstitutionEulaVo

/**
 * The body of the primary institution sync: the institution and its end-user licence agreement.
 */
data class PrimaryInstitutionResult(
    val institution: PrimaryInstitution,
    val eula: InstitutionEulaVo,
)
