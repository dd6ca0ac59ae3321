package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import kotlinx.coroutines.flow.Flow

/**
 * Like [ObservePrimaryInstitutionUseCase], but emits null while no primary institution is stored
 * (before the first sync).
 */
class ObserveNullablePrimaryInstitutionUseCase(
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) {
    fun observe(): Flow<PrimaryInstitution?> = institutionLocalDataSource.observePrimaryInstitution()
}
