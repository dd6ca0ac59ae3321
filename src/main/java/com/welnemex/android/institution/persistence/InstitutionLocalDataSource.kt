/*
 * Defines the coroutine-based access to locally stored institutions. Reads and writes are suspend
 * functions, and observation returns Flow. changePrimaryInstitutionId is the one mutation that
 * does not suspend, so it can be called outside a coroutine.
 */
package com.welnemex.android.institution.persistence

import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import kotlinx.coroutines.flow.Flow

interface InstitutionLocalDataSource {

    fun changePrimaryInstitutionId(id: InstitutionId)
    suspend fun getPrimaryInstitution(): PrimaryInstitution?
    suspend fun getInstitution(id: InstitutionId): Institution?

    fun observePrimaryInstitution(): Flow<PrimaryInstitution?>

    fun observeInstitutions(): Flow<List<Institution>>
    fun observeContentChanges(): Flow<Unit>

    suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution)
    suspend fun updateInstitution(institution: Institution)

    suspend fun deleteInstitutionById(id: InstitutionId)
}
