/*
 * Shows institution search results in a RecyclerView. search sends the query out as an event on
 * the injected bus. onResults is called by the bus with a results event and swaps in the whole
 * list, then redraws every row. Each row binds a name and hands the tapped institution to the
 * constructor callback. bus must be injected before search is called.
 */
package com.welnemex.grip.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.usecase.InstitutionSearchEvent
import com.welnemex.android.institution.usecase.InstitutionSearchResultsReceivedEvent
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.R
import javax.inject.Inject

/**
 * The institutions found for the last query: [search] posts the query on the bus and the results
 * that come back replace the list. Register it with [bus] while it is shown.
 */
class InstitutionSearchAdapter(
    private val onInstitutionClicked: (Institution) -> Unit,
) : RecyclerView.Adapter<InstitutionSearchAdapter.Holder>() {

    /**
     * lateinit: calling search before injection fills this throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var bus: GripBus

    private var institutions: List<Institution> = emptyList()

    fun search(query: String) {
        bus.post(InstitutionSearchEvent(query))
    }

    @Subscribe
    fun onResults(event: InstitutionSearchResultsReceivedEvent) {
        // The list is replaced, not merged. Nothing ties a results event to a query, so whichever
        // results event arrives last is what the list shows.
        institutions = event.institutions
        // All rows are redrawn because the old and new lists are never compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = institutions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.add_institution_search_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val institution = institutions[position]
        holder.name.text = institution.name
        // The listener captures this row's institution, so a recycled holder gets a fresh listener
        // on every bind.
        holder.itemView.setOnClickListener { onInstitutionClicked(institution) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
    }
}
