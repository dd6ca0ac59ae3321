package com.welnemex.android.institution.persistence

import com.welnemex.android.institution.model.InstitutionId

/**
 * Removes an institution and everything stored under it (accounts, transactions, tags).
 */
interface RemoveInstitutionAndAssociatedInformationUseCase {
    suspend fun run(institutionId: InstitutionId)
}
