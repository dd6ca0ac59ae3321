package com.welnemex.android.network.model

/**
 * Why the server refused a request with 403. The server sends the constant's name.
 */
enum class ForbiddenReason {
    Dormant,
    Locked,
    PasswordNeedsReset,
    NeedHighRiskAuth,
    CredentialsOutOfSync,
    IncorrectCredentials,
    CashManagementUsersNotAllowed,
    RecoverableServerError,
    TimedOut,
    UnrecoverableServerError,
    NotRecognizedByClient,
}
