/*
 * Events of a location lookup: the request, its failure and its result.
 */
package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.InstitutionLocation

data class GetInstitutionLocationsEvent(
    val lat: Double,
    val lon: Double,
    val radius: Int,
)

object GetInstitutionLocationsErrorEvent

/**
 * Carries the institution id alongside both lists, so a receiver knows which institution they
 * belong to.
 */
data class InstitutionLocationsReceivedEvent(
    val branches: List<InstitutionLocation>,
    val atms: List<InstitutionLocation>,
    val id: InstitutionId,
)
