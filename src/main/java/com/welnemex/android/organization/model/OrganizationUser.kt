package com.welnemex.android.organization.model

import com.welnemex.android.user.model.AdminLevel
import com.welnemex.android.user.model.OrganizationUserStatus

/**
 * A user of the organization's online banking, as an organization admin sees it.
 */
data class OrganizationUser(
    val userId: String,
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    val status: OrganizationUserStatus,
    val adminLevel: AdminLevel,
    val email: String?,
    val alias: String?,
)
