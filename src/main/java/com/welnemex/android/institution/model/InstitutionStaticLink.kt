package com.welnemex.android.institution.model

/**
 * A plain web page of the institution (no single sign-on).
 */
data class InstitutionStaticLink(
    val type: InstitutionStaticLinkType,
    val label: String,
    val url: String,
)
