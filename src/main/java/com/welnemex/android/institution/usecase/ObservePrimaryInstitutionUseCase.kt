package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Emits the stored primary institution and every change to it; nothing while none is stored.
 */
class ObservePrimaryInstitutionUseCase(
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) {
    fun observe(): Flow<PrimaryInstitution> =
        institutionLocalDataSource.observePrimaryInstitution().filterNotNull()
}
