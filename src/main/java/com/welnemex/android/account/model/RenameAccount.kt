package com.welnemex.android.account.model

/**
 * The name the server stored for the account.
 */
data class RenameAccountSuccess(val newAccountName: String)

sealed class RenameAccountError {
    /** The server refused the name. */
    object InvalidName : RenameAccountError()

    object Failure : RenameAccountError()
}
