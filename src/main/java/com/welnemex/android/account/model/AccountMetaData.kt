package com.welnemex.android.account.model

/**
 * A row of extra facts the account details page shows about an account.
 */
sealed class AccountMetaData {
    /** A labelled value; [extraDetails] is the longer explanation its info dialog shows. */
    data class Value(
        val label: String,
        val value: String,
        val extraDetails: String?,
    ) : AccountMetaData()
}
