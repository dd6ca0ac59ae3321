package com.welnemex.android.message.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.message.view.AlertDetailsFragment
import com.welnemex.android.message.view.MessageDetailsFragment
import com.welnemex.android.message.view.MessageDualPaneFragment
import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.android.message.view.WelnemexMobileConversationsFragment

/**
 * The message center. The list's actions are the graph's, so the list opens the details wherever
 * it is placed. On tablets the dual pane shows the list with the details beside it.
 */
fun NavGraphBuilder.messageNavigation(isTablet: Boolean) {
    defaultAction(MessageDestinations.MessageList.toMessageDetails, MessageDestinations.MessageDetails.id(isTablet))
    defaultAction(MessageDestinations.MessageList.toAlertDetails, MessageDestinations.AlertDetails.id(isTablet))
    defaultAction(MessageDestinations.MessageList.toConversationDetails, MessageDestinations.ConversationDetails.id(isTablet))
    if (isTablet) {
        fragment<MessageDualPaneFragment>(MessageDestinations.MessageDualPane.id)
    } else {
        fragment<MessageListFragment>(MessageDestinations.MessageList.id(isTablet))
        fragment<MessageDetailsFragment>(MessageDestinations.MessageDetails.id(isTablet))
        fragment<AlertDetailsFragment>(MessageDestinations.AlertDetails.id(isTablet))
        fragment<WelnemexMobileConversationsFragment>(MessageDestinations.ConversationDetails.id(isTablet))
    }
}
