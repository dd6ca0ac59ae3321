/*
 * Binds the support card as a list of contact rows built afresh on each bind. Tapping a row calls
 * its listener, and the call and email rows pass the number or address they show.
 */
package com.welnemex.android.dashboard.presentation.support

import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardHolder
import com.welnemex.android.dashboard.presentation.DashboardCardModel
import com.welnemex.android.dashboard.presentation.DashboardCardRowModel
import com.welnemex.android.dashboard.presentation.DashboardCardRowsController
import com.welnemex.android.dashboard.presentation.DashboardCardViewState

/**
 * Ways to reach the institution: locations, a call or an email where it has them, a message when
 * conversations are on, and its support information.
 */
data class SupportDashboardCardModel(
    val viewState: DashboardCardViewState.Support,
    val locationsClickListener: () -> Unit,
    val callClickListener: (String) -> Unit,
    val startMessageClickListener: () -> Unit,
    val emailClickListener: (String) -> Unit,
    val infoClickListener: () -> Unit,
) : DashboardCardModel() {
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        // Passes no sync status and no menu listener to the frame.
        bindFrame(viewState, null, null)
        val context = view.context
        // Local helper that resolves the title resource and leaves the row's third column empty.
        fun row(id: String, title: Int, detail: String, onClick: () -> Unit) =
            id to DashboardCardRowModel(context.getString(title), detail, "", onClick)
        // Rows keep this order and null entries are dropped: with no phone and conversations off,
        // the list is locations, email, info. Locations and info are always present, so the list
        // is never empty.
        val rows = listOfNotNull(
            row("locations", R.string.dashboard_locations, "", locationsClickListener),
            viewState.phoneNumber?.let { phone -> row("call", R.string.dashboard_call, phone) { callClickListener(phone) } },
            viewState.contactEmail?.let { email -> row("email", R.string.dashboard_email, email) { emailClickListener(email) } },
            row("message", R.string.start_a_conversation, "", startMessageClickListener)
                .takeIf { viewState.conversationsEnabled },
            row("info", R.string.dashboard_info, "", infoClickListener),
        )
        showList(DashboardCardRowsController(rows, R.drawable.icon_questionmark_menu, R.string.dashboard_info))
    }
}
