/*
 * Success case of InstitutionDetailsResponse, which carries the fetched InstitutionDetails.
 */
package com.welnemex.conversations.institution.usecase

import com.welnemex.conversations.institution.model.InstitutionDetails

data class InstitutionDetailsResponse_InstitutionDetails(
  val value: InstitutionDetails,
) : InstitutionDetailsResponse()
