/*
 * Converts between the three cases and the sealed InstitutionDetailsResponse. Each
 * asInstitutionDetailsResponse wraps a value in its matching subclass. fold calls exactly one
 * handler, chosen by subclass, so callers must handle all three cases. The nullable properties
 * give back the wrapped value only when the response holds that case. JvmName gives each function
 * and getter its own JVM name.
 */
@file:JvmName("InstitutionDetailsResponse_Coproduct_KSPGenKt")

package com.welnemex.conversations.institution.usecase

import com.welnemex.conversations.institution.model.InstitutionDetails

@JvmName("InstitutionDetailsResponse_failedToGetInstitutionDetails")
fun FailedToGetInstitutionDetails.asInstitutionDetailsResponse(): InstitutionDetailsResponse = InstitutionDetailsResponse_FailedToGetInstitutionDetails(this)

@JvmName("InstitutionDetailsResponse_noInstitutionDetails")
fun NoInstitutionDetails.asInstitutionDetailsResponse(): InstitutionDetailsResponse = InstitutionDetailsResponse_NoInstitutionDetails(this)

@JvmName("InstitutionDetailsResponse_institutionDetails")
fun InstitutionDetails.asInstitutionDetailsResponse(): InstitutionDetailsResponse = InstitutionDetailsResponse_InstitutionDetails(this)

/**
 * The when has no else branch, which the language allows only because these three subclasses are
 * every subclass of the sealed class. A fourth case would therefore stop this from compiling until
 * it is handled.
 */
inline fun <RESULT> InstitutionDetailsResponse.fold(
  failedToGetInstitutionDetails: (FailedToGetInstitutionDetails) -> RESULT,
  noInstitutionDetails: (NoInstitutionDetails) -> RESULT,
  institutionDetails: (InstitutionDetails) -> RESULT,
): RESULT = when(this) {
  is InstitutionDetailsResponse_FailedToGetInstitutionDetails -> failedToGetInstitutionDetails(this.value)
  is InstitutionDetailsResponse_NoInstitutionDetails -> noInstitutionDetails(this.value)
  is InstitutionDetailsResponse_InstitutionDetails -> institutionDetails(this.value)
}

/**
 * Yields null for the other two cases, so a non-null result tells you which case this is.
 */
val InstitutionDetailsResponse.failedToGetInstitutionDetails: FailedToGetInstitutionDetails?
  get() =  when (this) {
    is InstitutionDetailsResponse_FailedToGetInstitutionDetails -> this.value
    else -> null
  }

val InstitutionDetailsResponse.noInstitutionDetails: NoInstitutionDetails?
  get() =  when (this) {
    is InstitutionDetailsResponse_NoInstitutionDetails -> this.value
    else -> null
  }

val InstitutionDetailsResponse.institutionDetails: InstitutionDetails?
  get() =  when (this) {
    is InstitutionDetailsResponse_InstitutionDetails -> this.value
    else -> null
  }
