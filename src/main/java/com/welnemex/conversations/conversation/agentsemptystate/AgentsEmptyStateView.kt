/*
 * Builds a vertical stack of three text views in code and fills them from an
 * AgentsEmptyStateViewState; render can run again with a new state and overwrites all three.
 */
package com.welnemex.conversations.conversation.agentsemptystate

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** Lists the agents' names, then the reply and hours messages. */
class AgentsEmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val agentsText = TextView(context)
    private val replyText = TextView(context)
    private val hoursText = TextView(context)

    init {
        orientation = VERTICAL
        addView(agentsText)
        addView(replyText)
        addView(hoursText)
    }

    fun render(viewState: AgentsEmptyStateViewState) {
        val names = viewState.agents.mapNotNull { it.firstName }
        agentsText.text = names.joinToString(", ")
        // Agents without a first name are left out; if none remain, the line is removed from the
        // layout rather than shown blank.
        agentsText.visibility = if (names.isEmpty()) GONE else VISIBLE
        replyText.text = viewState.replyMessage
        hoursText.text = viewState.hoursMessage
    }
}
