package com.welnemex.android.organization.model

/**
 * An account of the organization, as listed for one of its users.
 */
data class OrganizationAccount(
    val accountId: String,
    val name: String,
    val maskedAccountNumber: String,
    val hasAccess: Boolean,
)
