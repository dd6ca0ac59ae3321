package com.welnemex.android.institution.model

/**
 * What the user may attach to a secure conversation, as the server reports it.
 */
data class ConversationsAbilities(
    val accountNounsEnabled: Boolean,
    val transactionNounsEnabled: Boolean,
    val billPayEnabled: Boolean,
)
