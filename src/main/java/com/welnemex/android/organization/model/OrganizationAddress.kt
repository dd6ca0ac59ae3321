/*
 * An organization's postal address; only the second street line is optional.
 */
package com.welnemex.android.organization.model

data class OrganizationAddress(
    val streetAddress1: String,
    val streetAddress2: String?,
    val city: String,
    val state: String,
    val zip: String,
)
