package com.welnemex.android.conversations.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The secure-conversation destinations other features open.
 */
object WelnemexMobileConversationsDestinations {
    /** Asks about one account in a new conversation. */
    object AskUsAboutThisNounDialog {
        @Parcelize
        data class Args(
            val accountId: String,
        ) : Parcelable
    }
}
