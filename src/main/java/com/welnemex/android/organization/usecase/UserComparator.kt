package com.welnemex.android.organization.usecase

import com.welnemex.android.organization.model.OrganizationUser

/**
 * Orders users by last name, then first name, ignoring case.
 */
class UserComparator : Comparator<OrganizationUser> {
    override fun compare(first: OrganizationUser, second: OrganizationUser): Int =
        compareBy<OrganizationUser>(
            { it.lastName.lowercase() },
            { it.firstName.lowercase() },
        ).compare(first, second)
}
