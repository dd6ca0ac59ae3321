/*
 * Error value on the left of the Either returned by URL-retrieval network calls.
 */
package com.welnemex.android.institutionlink.model

sealed class InstitutionLinkUrlRetrievalFailure {
    object GenericError : InstitutionLinkUrlRetrievalFailure()
}
