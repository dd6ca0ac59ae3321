/*
 * Binds the empty conversation row, which has an optional agents view and a start conversation
 * button. The agents state is an arrow Option. bind unwraps it to a nullable value, shows and
 * renders the agents view only when a value is present, and sets the button's listener on each
 * bind.
 */
package com.welnemex.android.dashboard.presentation.message

import android.view.View
import android.widget.Button
import androidx.core.view.isVisible
import arrow.core.Option
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.dashboard.R
import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateView
import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateViewState

/**
 * No messages yet while conversations are on: the agents, when known, and a button that starts a
 * conversation.
 */
data class MessagesDashboardCardEmptyConversationModel(
    val agentsEmptyStateViewState: Option<AgentsEmptyStateViewState>,
    val startAConversationClickListener: () -> Unit,
) : RecyclerModel<MessagesDashboardCardEmptyConversationModel.Holder>() {

    override fun getDefaultLayout(): Int = R.layout.row_dashboard_empty_conversation

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        super.bind(holder)
        // fold maps None to null and Some to its value.
        val agents = agentsEmptyStateViewState.fold({ null }, { it })
        // Visibility is set on every bind, so a recycled holder hides agents that a previous model
        // showed.
        holder.agents.isVisible = agents != null
        // render is called only when there is an agents state to draw.
        agents?.let { holder.agents.render(it) }
        holder.startConversation.setOnSingleClickListener { startAConversationClickListener() }
    }

    class Holder : RecyclerHolder() {
        lateinit var agents: AgentsEmptyStateView
        lateinit var startConversation: Button

        override fun bindView(itemView: View) {
            agents = itemView.findViewById(R.id.dashboard_agents_empty_state)
            startConversation = itemView.findViewById(R.id.dashboard_start_conversation)
        }
    }
}
