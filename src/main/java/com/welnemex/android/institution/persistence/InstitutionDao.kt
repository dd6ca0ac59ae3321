/*
 * Defines storage operations for institutions and the single primary institution. Reads return
 * values directly, while streams come in two kinds: an RxJava Flowable for the institution list
 * and coroutine Flows for the primary institution and content changes.
 */
package com.welnemex.android.institution.persistence

import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

@Deprecated(
    message = "This DAO will be replaced with Room, do not use InstitutionDao directly in the use cases, instead use the abstraction InstitutionLocalDataSource",
    replaceWith = ReplaceWith("InstitutionLocalDataSource")
)
interface InstitutionDao {
    fun updatePrimaryInstitution(institution: PrimaryInstitution)
    fun changePrimaryInstitutionId(id: InstitutionId)

    /**
     * Null while no primary institution is stored; the flow below emits null then too.
     */
    fun readPrimaryInstitution(): PrimaryInstitution?
    fun flowPrimaryInstitution(): Flow<PrimaryInstitution?>

    fun readInstitutions(): List<Institution>

    fun readInstitution(id: InstitutionId): Institution?

    fun observeInstitutions(): Flowable<List<Institution>>
    /**
     * Emits Unit, so collectors learn only that something changed and must read again through
     * readInstitutions or readInstitution to see what changed.
     */
    fun observeContentChanges(): Flow<Unit>

    fun updateInstitution(institution: Institution)

    fun deleteInstitutionById(id: InstitutionId)
}
