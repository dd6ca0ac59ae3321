package com.welnemex.android.institution.persistence

import com.welnemex.android.institution.model.InstitutionId

/**
 * The institution this build of the app is made for, used before any primary institution is stored.
 */
interface BuildLevelInstitutionProvider {
    val buildLevelInstitutionId: InstitutionId
}
