package com.welnemex.android.organization.model

/**
 * One permission of an organization user, for the whole organization or for one account.
 */
data class OrganizationEntitlement(
    val name: String,
    val enabled: Boolean,
)
