package com.welnemex.android.message.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.message.R
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.sync.ScreenRegistry

/**
 * A conversation opened from the message center, with the agents who joined it. While it is
 * shown, the conversation sync counts the app as on screen.
 */
class WelnemexMobileConversationsFragment(
    factory: WelnemexMobileConversationDetailsViewModelFactory,
    private val screenRegistry: ScreenRegistry,
) : Fragment(R.layout.fragment_welnemex_mobile_conversation) {
    private val args by parcelableArgs<MessageDestinations.ConversationDetails.Args>()
    val viewModel: WelnemexMobileConversationDetailsViewModel by viewModels { factory.create(ConversationId(args.conversationId)) }
    private val screenRegistration = ScreenRegistry.Registration()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.joinedAgents.observe(viewLifecycleOwner) { agents ->
            view.findViewById<TextView>(R.id.conversation_agents).text =
                agents.mapNotNull { it.firstName }.joinToString(", ")
        }
    }

    override fun onResume() {
        super.onResume()
        screenRegistry.registerOnScreen(screenRegistration)
    }

    override fun onPause() {
        super.onPause()
        screenRegistry.registerOffScreen(screenRegistration)
    }
}
