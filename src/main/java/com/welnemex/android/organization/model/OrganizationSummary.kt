package com.welnemex.android.organization.model

import com.welnemex.android.user.model.OrganizationId

/**
 * The small-business organization a user belongs to, as the institution records it.
 */
data class OrganizationSummary(
    val id: OrganizationId,
    val name: String,
    val email: String?,
    val address: OrganizationAddress?,
    val phone: String?,
    val branch: String?,
    val customerDescription: String?,
)
