/*
 * Empty case of InstitutionDetailsResponse, which the repository's processor starts with.
 */
package com.welnemex.conversations.institution.usecase

data class InstitutionDetailsResponse_NoInstitutionDetails(
  val value: NoInstitutionDetails,
) : InstitutionDetailsResponse()
