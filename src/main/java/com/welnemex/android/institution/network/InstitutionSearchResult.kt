/*
 * Decodes an institution search response and turns it into the event the search flow receives.
 */
package com.welnemex.android.institution.network

import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.InstitutionSearchResultsReceivedEvent
import kotlinx.serialization.Serializable

@Serializable
data class InstitutionSearchResult(
    val institutions: List<NetworkInstitution>,
) {
    /**
     * Each id string is wrapped in InstitutionId and the list order is kept. An empty list gives
     * an event with no institutions.
     */
    fun toDomain() = InstitutionSearchResultsReceivedEvent(
        institutions = institutions.map { Institution(InstitutionId(it.id), it.name) },
    )
}

@Serializable
data class NetworkInstitution(
    val id: String,
    val name: String,
)
