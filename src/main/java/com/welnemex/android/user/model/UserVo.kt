package com.welnemex.android.user.model

/**
 * The signed-in user as the server sends it (users/{id}) and as it is stored locally.
 */
data class UserVo(
    val welnemexId: String,
    val username: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val address: Address? = null,
    val preferredName: String? = null,
    val passcode: String? = null,
    val lastEulaAcceptedEulaId: String? = null,
    val organization: UserOrganization? = null,
)

data class UserOrganization(
    val organizationId: OrganizationId,
)
