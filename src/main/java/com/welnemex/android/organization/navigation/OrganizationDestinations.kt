package com.welnemex.android.organization.navigation

import android.os.Parcelable
import com.welnemex.android.organization.R
import kotlinx.parcelize.Parcelize

object OrganizationDestinations {

    /**
     * The organization's users, for an organization admin.
     */
    object UserManagement {
        val id = R.id.organization_destinations_user_management

        @Parcelize
        data class Args(val organizationId: String) : Parcelable
    }
}
