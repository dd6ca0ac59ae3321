package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId

data class InstitutionSearchEvent(val query: String)

data class InstitutionSearchResultsReceivedEvent(val institutions: List<Institution>)

object InstitutionSearchErrorEvent

/**
 * The app's own institution, put at the head of the search results by a developer option so the
 * aggregation flow can be tried against it.
 */
val YOUR_FI = Institution(InstitutionId("00000000-0000-0000-0000-000000000000"), "Your FI")
