/*
 * Typed wrapper for an organization id string, compared by value.
 */
package com.welnemex.android.user.model

data class OrganizationId(val id: String)
