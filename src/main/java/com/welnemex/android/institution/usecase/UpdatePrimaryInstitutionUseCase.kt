/*
 * Writes the given primary institution through the local data source, the same source the
 * primary-institution observe use cases read from.
 */
package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource

class UpdatePrimaryInstitutionUseCase(
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) {
    suspend operator fun invoke(primaryInstitution: PrimaryInstitution) =
        institutionLocalDataSource.updatePrimaryInstitution(primaryInstitution)
}
