/*
 * Loads the stored primary institution for callers that cannot continue without one. When the
 * local source returns null, check throws IllegalStateException, so the return value is never
 * null.
 */
package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource

class RequirePrimaryInstitutionUseCase(
    private val institutionLocalDataSource: InstitutionLocalDataSource
) {

    suspend fun run(): PrimaryInstitution {
        val primaryInstitution = institutionLocalDataSource.getPrimaryInstitution()
        check(primaryInstitution != null) { "No primary institution found" }
        return primaryInstitution
    }
}
