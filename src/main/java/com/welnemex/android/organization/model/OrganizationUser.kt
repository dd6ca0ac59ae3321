package com.welnemex.android.organization.model

import android.os.Parcelable
import com.welnemex.android.user.model.AdminLevel
import com.welnemex.android.user.model.OrganizationUserStatus
import kotlinx.parcelize.Parcelize

/**
 * A user of the organization's online banking, as an organization admin sees it.
 * Parcelable: the phone's user overview receives the user in its arguments.
 */
@Parcelize
data class OrganizationUser(
    val userId: String,
    val firstName: String,
    val lastName: String,
    val photoUrl: String?,
    val status: OrganizationUserStatus,
    val adminLevel: AdminLevel,
    val email: String?,
    val alias: String?,
) : Parcelable
