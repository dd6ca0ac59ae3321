package com.welnemex.android.useragreement.model

/**
 * The institution's current end-user licence agreement.
 */
data class InstitutionEulaVo(
    val eulaId: String,
    val text: String,
)

/**
 * How the user's acceptance of the current EULA stands between this device and the server.
 */
enum class EulaAcceptanceState {
    /** The server already holds the acceptance of the current EULA. */
    NO_ACTION_NEEDED,

    /** Accepted on this device, but the server doesn't know yet. */
    ACCEPTANCE_NEEDS_PERSISTED,

    /** Not accepted anywhere: the user must be shown the EULA. */
    USER_NEEDS_TO_ACCEPT,
}
