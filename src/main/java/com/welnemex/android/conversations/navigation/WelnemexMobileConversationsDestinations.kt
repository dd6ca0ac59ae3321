package com.welnemex.android.conversations.navigation

import android.os.Parcelable
import com.welnemex.android.conversations.R
import kotlinx.parcelize.Parcelize

/**
 * The secure-conversation destinations other features open.
 */
object WelnemexMobileConversationsDestinations {
    /** Asks about one account, or one of its payments, in a new conversation. */
    object AskUsAboutThisNounDialog {
        val id = R.id.conversations_destinations_ask_us_about_this_noun

        @Parcelize
        data class Args(
            val accountId: String,
            val paymentId: String? = null,
        ) : Parcelable
    }
}
