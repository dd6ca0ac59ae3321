/*
 * Holds the message center's navigation ids and Parcelable arguments. Each details destination and
 * the list resolve their id through id(isTablet), which picks the dual pane on tablets.
 * MessageList also defines the three actions that messageNavigation binds to the details
 * destinations.
 */
package com.welnemex.android.message.navigation

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.message.R
import kotlinx.parcelize.Parcelize

/**
 * The destinations of the message center graph ([messageNavigation]). On tablets the list and the
 * selected item's details share the dual pane, so every details id is the dual pane's there.
 */
object MessageDestinations {

    object MessageDualPane {
        val id = R.id.message_destinations_dual_pane
    }

    object MessageList {
        /**
         * This id is private, so outside code gets it only through id(isTablet).
         */
        private val id = R.id.message_destinations_message_list
        val toMessageDetails = newActionId()
        val toAlertDetails = newActionId()
        val toConversationDetails = newActionId()

        /**
         * For example, id(true) gives MessageDualPane.id, while id(false) gives
         * message_destinations_message_list.
         */
        fun id(isTablet: Boolean) = if (isTablet) MessageDualPane.id else id

        @Parcelize
        object Args : Parcelable
    }

    object MessageDetails {
        private val id = R.id.message_destinations_message_details

        fun id(isTablet: Boolean) = if (isTablet) MessageDualPane.id else id

        @Parcelize
        data class Args(val messageId: String) : Parcelable
    }

    object AlertDetails {
        private val id = R.id.message_destinations_alert_details

        fun id(isTablet: Boolean) = if (isTablet) MessageDualPane.id else id

        @Parcelize
        data class Args(val alertId: String) : Parcelable
    }

    object ConversationDetails {
        private val id = R.id.message_destinations_conversation_details

        fun id(isTablet: Boolean) = if (isTablet) MessageDualPane.id else id

        @Parcelize
        data class Args(val conversationId: String) : Parcelable
    }
}
