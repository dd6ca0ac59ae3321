/*
 * Error value on the left of the Either returned by card-retrieval network calls.
 */
package com.welnemex.android.institutionlink.model

sealed class InstitutionLinkCardRetrievalFailure {
    object GenericError : InstitutionLinkCardRetrievalFailure()
}
