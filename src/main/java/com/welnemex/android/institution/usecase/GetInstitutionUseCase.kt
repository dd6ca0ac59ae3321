/*
 * Reads one institution from local storage by its id.
 */
package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource

class GetInstitutionUseCase(
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) {
    /**
     * A null result from the data source, meaning no institution for this id, passes straight
     * through.
     */
    suspend operator fun invoke(id: InstitutionId): Institution? = institutionLocalDataSource.getInstitution(id)
}
