/*
 * Shows the travel notices list and sends add and row taps to TravelNoticesListViewModel. Every
 * state rebuilds the rows from scratch. Each row is a two-line platform item: the card is on the
 * first line, and the dates, comment and any status are on the second. The view model reloads on
 * each onStart, so returning from creation or editing shows fresh notices.
 */
package com.welnemex.grip.travelnotice.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.travelnotice.model.CardWithTravelNoticeStatus
import com.welnemex.grip.R
import com.welnemex.grip.travelnotice.list.presentation.TravelNoticesListViewModel
import com.welnemex.grip.travelnotice.presentation.TravelNoticeDates
import com.welnemex.grip.travelnotice.travelNotices

/** The cards' travel notices, one row each (a row opens its editing), and the add button. */
class TravelNoticesListFragment : Fragment(R.layout.fragment_travel_notices_list) {

    private val viewModel by lazy {
        ViewModelProvider(this, travelNotices.travelNoticesListViewModelFactory.create())[TravelNoticesListViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<View>(R.id.travel_notices_progress)
        val empty = view.findViewById<View>(R.id.travel_notices_empty)
        val list = view.findViewById<LinearLayout>(R.id.travel_notices_list)
        val add = view.findViewById<View>(R.id.travel_notices_add)
        add.setOnClickListener { viewModel.onAddClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            progress.isVisible = state.isLoading
            // The empty view needs the load to have finished. Before the first refresh result
            // isLoading is true, so an empty list then shows only the progress view.
            empty.isVisible = !state.isLoading && state.notices.isEmpty()
            add.isVisible = state.canAddNotice
            // All rows are dropped and inflated again for each state, so no row view is reused and
            // each row's click is set again.
            list.removeAllViews()
            state.notices.forEach { item ->
                val notice = item.travelNotice
                val row = layoutInflater.inflate(android.R.layout.simple_list_item_2, list, false)
                row.findViewById<TextView>(android.R.id.text1).text = "${item.card.name} ${item.card.maskedPan}"
                val dates = getString(R.string.travel_notice_dates, TravelNoticeDates.format(notice.startDate), TravelNoticeDates.format(notice.endDate))
                // A failed creation wins over the card status. The card status shows only when the
                // display options allow it and the card has a friendly status; otherwise the row
                // has no status line.
                val status = when {
                    item.status == CardWithTravelNoticeStatus.FAILED_CREATION -> getString(R.string.travel_notice_failed_creation)
                    state.canShowCardStatuses -> item.card.display?.friendlyStatus
                    else -> null
                }
                // listOfNotNull drops a null comment or status, so the second line holds one to
                // three lines joined by newlines.
                row.findViewById<TextView>(android.R.id.text2).text = listOfNotNull(dates, notice.comment, status).joinToString("\n")
                row.setOnClickListener { viewModel.onNoticeClicked(item.card.id) }
                list.addView(row)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshes each time the fragment starts, the first start included. The view model loads
        // nothing on its own.
        viewModel.refresh()
    }
}
