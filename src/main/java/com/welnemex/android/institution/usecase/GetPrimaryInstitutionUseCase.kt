package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource

/**
 * The stored primary institution, or null while none is stored.
 */
class GetPrimaryInstitutionUseCase(
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) {
    suspend operator fun invoke(): PrimaryInstitution? = institutionLocalDataSource.getPrimaryInstitution()
}
