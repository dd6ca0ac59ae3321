package com.welnemex.android.sync.usecase

import com.welnemex.android.institution.model.ConversationsAbilities

/**
 * What the institution's conversations may offer this user.
 */
data class ConversationsAbilitiesResponse(val conversations: ConversationsAbilities)
