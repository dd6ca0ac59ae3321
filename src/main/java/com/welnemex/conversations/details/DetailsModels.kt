/*
 * Two recycler rows for the details screen. Each model names its layout, creates its Holder and
 * writes its data into it. The Holder looks up its TextViews once in bindView, and bind later only
 * sets their text. bind therefore relies on bindView having run first, because reading a lateinit
 * view earlier throws.
 */
package com.welnemex.conversations.details

import android.view.View
import android.widget.TextView
import com.example.conversations.R
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.common.recycler.RecyclerHolder
import com.welnemex.conversations.common.recycler.RecyclerModel
import com.welnemex.conversations.institution.model.InstitutionDetails

/** A row naming one agent who joined the conversation. */
data class AgentRecyclerModel(val agent: Author) : RecyclerModel<AgentRecyclerModel.Holder>() {
    override fun getDefaultLayout() = R.layout.conversations_row_agent

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        // Null name parts are dropped before joining. A missing last name gives just the first
        // name with no trailing space, and when both are missing the text is empty.
        holder.name.text = listOfNotNull(agent.firstName, agent.lastName).joinToString(" ")
        // A null location is written as empty text, so a reused holder does not keep the previous
        // agent's location.
        holder.location.text = agent.location.orEmpty()
    }

    class Holder : RecyclerHolder() {
        lateinit var name: TextView
        lateinit var location: TextView

        override fun bindView(itemView: View) {
            // The !! makes a view id missing from the layout fail at once, instead of leaving a
            // null to surface later in bind.
            name = itemView.findViewById<TextView>(R.id.conversations_agent_name)!!
            location = itemView.findViewById<TextView>(R.id.conversations_agent_location)!!
        }
    }
}

/** The institution card: how fast it replies and its hours. */
data class InstitutionDetailsModel(val details: InstitutionDetails) :
    RecyclerModel<InstitutionDetailsModel.Holder>() {
    override fun getDefaultLayout() = R.layout.conversations_row_institution_details

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        holder.reply.text = details.replyMessage
        holder.hours.text = details.hoursMessage
    }

    class Holder : RecyclerHolder() {
        lateinit var reply: TextView
        lateinit var hours: TextView

        override fun bindView(itemView: View) {
            // As in the agent row, both views must exist in the institution layout or the lookup
            // fails here.
            reply = itemView.findViewById<TextView>(R.id.conversations_institution_reply)!!
            hours = itemView.findViewById<TextView>(R.id.conversations_institution_hours)!!
        }
    }
}
