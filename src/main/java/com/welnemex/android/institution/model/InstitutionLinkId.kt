/*
 * Wraps the string id of an InstitutionLink to keep it typed.
 */
package com.welnemex.android.institution.model

data class InstitutionLinkId(val id: String)
