/*
 * Describes the JSON bodies of the organization endpoints and converts each into its domain model.
 * Properties with defaults may be absent from a body, while a missing required one makes decoding
 * fail. Status and admin level arrive as strings and are matched to enum constants, so an unknown
 * value becomes NOT_RECOGNIZED_BY_CLIENT rather than a decoding error.
 */
package com.welnemex.android.organization.network

import com.welnemex.android.organization.model.OrganizationAccount
import com.welnemex.android.organization.model.OrganizationAddress
import com.welnemex.android.organization.model.OrganizationEntitlement
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.user.model.AdminLevel
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.user.model.OrganizationUserStatus
import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkOrganizationSummary(
    val id: String,
    val name: String,
    val email: String? = null,
    val address: NetworkOrganizationAddress? = null,
    val phone: String? = null,
    val branch: String? = null,
    val customerDescription: String? = null,
) {
    /**
     * The raw id is wrapped in OrganizationId; an absent address stays null instead of becoming an
     * empty one.
     */
    fun toDomain() = OrganizationSummary(
        id = OrganizationId(id),
        name = name,
        email = email,
        address = address?.let {
            // Arguments are positional and all are strings, so reordering properties in either
            // class would swap values without a compile error.
            OrganizationAddress(it.streetAddress1, it.streetAddress2, it.city, it.state, it.zip)
        },
        phone = phone,
        branch = branch,
        customerDescription = customerDescription,
    )
}

@Serializable
internal data class NetworkOrganizationAddress(
    val streetAddress1: String,
    val streetAddress2: String? = null,
    val city: String,
    val state: String,
    val zip: String,
)

/**
 * Bodies are objects with the list under a users key, not bare arrays; the same holds for accounts
 * and entitlements below.
 */
@Serializable
internal data class NetworkOrganizationUsers(val users: List<NetworkOrganizationUser>)

@Serializable
internal data class NetworkOrganizationUser(
    val userId: String,
    val firstName: String,
    val lastName: String,
    val photoUrl: String? = null,
    val status: String,
    val adminLevel: String,
    val email: String? = null,
    val alias: String? = null,
) {
    /**
     * Constants are compared with underscores removed and case ignored, and an unrecognized status
     * affects only that user instead of failing the whole list.
     */
    fun toDomain() = OrganizationUser(
        userId = userId,
        firstName = firstName,
        lastName = lastName,
        photoUrl = photoUrl,
        status = status.toEnum(OrganizationUserStatus.NOT_RECOGNIZED_BY_CLIENT),
        adminLevel = adminLevel.toEnum(AdminLevel.NOT_RECOGNIZED_BY_CLIENT),
        email = email,
        alias = alias,
    )
}

@Serializable
internal data class NetworkOrganizationAccounts(val accounts: List<NetworkOrganizationAccount>)

@Serializable
internal data class NetworkOrganizationAccount(
    val accountId: String,
    val name: String,
    val maskedAccountNumber: String,
    val hasAccess: Boolean,
) {
    /**
     * Positional like the address, with three String properties, so the compiler would not catch
     * an order change in either class.
     */
    fun toDomain() = OrganizationAccount(accountId, name, maskedAccountNumber, hasAccess)
}

@Serializable
internal data class NetworkOrganizationEntitlements(val entitlements: List<NetworkOrganizationEntitlement>)

@Serializable
internal data class NetworkOrganizationEntitlement(val name: String, val enabled: Boolean) {
    fun toDomain() = OrganizationEntitlement(name, enabled)
}

/**
 * The server spells values in camel case ("PasswordExpired"); an unknown value gives [unknown].
 */
private inline fun <reified T : Enum<T>> String.toEnum(unknown: T): T =
    enumValues<T>().firstOrNull { it.name.replace("_", "").equals(this, ignoreCase = true) } ?: unknown
