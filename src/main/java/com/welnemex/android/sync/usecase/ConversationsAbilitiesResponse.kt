package com.welnemex.android.sync.usecase

/**
 * Whether the institution offers conversations to this user.
 */
data class ConversationsAbilitiesResponse(val conversations: Boolean)
