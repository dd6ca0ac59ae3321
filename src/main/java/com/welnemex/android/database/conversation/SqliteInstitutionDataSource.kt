/*
 * Supplies the conversations layer with an institution id taken from the stored primary
 * institution.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.conversations.common.persistence.InstitutionDataSource
import com.welnemex.conversations.common.persistence.InstitutionId

/**
 * The conversations SDK's institution is the stored primary institution.
 */
class SqliteInstitutionDataSource(
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) : InstitutionDataSource {

    /**
     * Throws IllegalArgumentException with this message when no primary institution is stored;
     * otherwise the nested id string is wrapped again in the common InstitutionId.
     */
    override suspend fun getInstitutionId(): InstitutionId =
        InstitutionId(requireNotNull(institutionLocalDataSource.getPrimaryInstitution()) { "No primary institution is stored" }.id.id)
}
