package com.welnemex.android.message.navigation

import android.os.Parcelable
import com.welnemex.android.message.R
import kotlinx.parcelize.Parcelize

object MessageDestinations {

    /** One conversation: its own screen on phones, the message list's dual pane on tablets. */
    object ConversationDetails {
        private val id = R.id.message_destinations_conversation_details

        fun id(isTablet: Boolean) = if (isTablet) R.id.message_destinations_dual_pane else id

        @Parcelize
        data class Args(val conversationId: String) : Parcelable
    }
}
