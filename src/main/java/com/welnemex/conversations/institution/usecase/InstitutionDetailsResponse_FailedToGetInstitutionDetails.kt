/*
 * Failure case of InstitutionDetailsResponse, which wraps a FailedToGetInstitutionDetails value.
 */
package com.welnemex.conversations.institution.usecase

data class InstitutionDetailsResponse_FailedToGetInstitutionDetails(
  val value: FailedToGetInstitutionDetails,
) : InstitutionDetailsResponse()
