package com.welnemex.conversations.common.persistence

/** The institution the signed-in user banks with. */
interface InstitutionDataSource {
    suspend fun getInstitutionId(): InstitutionId
}

data class InstitutionId(val id: String)
