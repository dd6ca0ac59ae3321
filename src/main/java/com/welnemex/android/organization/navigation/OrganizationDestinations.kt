package com.welnemex.android.organization.navigation

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.organization.R
import com.welnemex.android.organization.model.OrganizationUser
import kotlinx.parcelize.Parcelize

object OrganizationDestinations {

    /**
     * The organization's users, for an organization admin: the list on phones, the list beside the
     * selected user's overview on tablets.
     */
    object UserManagement {
        val id = R.id.organization_destinations_user_management
        val toUserOverview = newActionId()

        @Parcelize
        data class Args(val organizationId: String) : Parcelable
    }

    object UserOverview {
        val id = R.id.organization_destinations_user_overview
        val toAccounts = newActionId()
        val toEntitlements = newActionId()

        @Parcelize
        data class Args(val organizationId: String, val user: OrganizationUser) : Parcelable
    }

    object AccountList {
        val id = R.id.organization_destinations_account_list
        val toEntitlements = newActionId()

        @Parcelize
        data class Args(val organizationId: String, val userId: String) : Parcelable
    }

    /**
     * A user's permissions: organization-wide, or on one account when [Args.accountId] is given.
     */
    object Entitlements {
        val id = R.id.organization_destinations_entitlements

        @Parcelize
        data class Args(val organizationId: String, val userId: String, val accountId: String?) : Parcelable
    }
}
