/*
 * Builds the RecyclerView models for dashboard cards. Subclasses of DashboardCardModel share the
 * card_dashboard layout and call bindFrame first. bindFrame sets the title, menu and sync status
 * and hides the summary, list and actions. Each card then turns back on only the parts it fills,
 * through showList and showAction. LoadingCardModel shows just the frame with a loading summary,
 * while DashboardCardRowsController fills a card's inner list with DashboardCardRowModel rows, or
 * with one empty-state model when there are none.
 */
package com.welnemex.android.dashboard.presentation

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.sync.model.SyncStatus

/** The frame every standard card shares: title, menu, sync status, summary, a list and two actions. */
class DashboardCardHolder : RecyclerHolder() {
    lateinit var view: View
    lateinit var title: TextView
    lateinit var menuButton: ImageButton
    lateinit var status: TextView
    lateinit var summary: TextView
    lateinit var list: RecyclerView
    lateinit var primaryAction: Button
    lateinit var secondaryAction: Button

    override fun bindView(itemView: View) {
        view = itemView
        title = itemView.findViewById(R.id.dashboard_card_title)
        menuButton = itemView.findViewById(R.id.dashboard_card_menu_button)
        status = itemView.findViewById(R.id.dashboard_card_status)
        summary = itemView.findViewById(R.id.dashboard_card_summary)
        list = itemView.findViewById(R.id.dashboard_card_list)
        primaryAction = itemView.findViewById(R.id.dashboard_card_primary_action)
        secondaryAction = itemView.findViewById(R.id.dashboard_card_secondary_action)
        // The inner list gets its vertical layout manager once per holder, here, so showList only
        // has to attach an adapter. Item animations are turned off.
        list.layoutManager = LinearLayoutManager(itemView.context)
        list.itemAnimator = null
    }
}

abstract class DashboardCardModel : RecyclerModel<DashboardCardHolder>() {
    override fun getDefaultLayout(): Int = R.layout.card_dashboard

    override fun createNewHolder() = DashboardCardHolder()

    /**
     * Title, menu and sync status of the card; the summary, list and actions start hidden and each
     * card shows the ones it uses.
     */
    protected fun DashboardCardHolder.bindFrame(
        viewState: DashboardCardViewState,
        syncStatus: SyncStatus?,
        menuClickListener: ((DashboardCardViewState) -> Unit)?,
    ) {
        // Every call resets the menu, status, summary, list and action visibility. A recycled
        // holder therefore shows no summary, list or action left over from the card it held
        // before.
        title.text = viewState.config.title()
        menuButton.isVisible = menuClickListener != null
        menuClickListener?.let { listener -> menuButton.setOnSingleClickListener { listener(viewState) } }
        // Only RUNNING and ERROR map to a message. Any other status, or the null that
        // LoadingCardModel passes, hides the status line.
        val statusText = when (syncStatus) {
            SyncStatus.RUNNING -> R.string.dashboard_card_updating
            SyncStatus.ERROR -> R.string.error_updating
            else -> null
        }
        status.isVisible = statusText != null
        statusText?.let { status.setText(it) }
        summary.isVisible = false
        list.isVisible = false
        primaryAction.isVisible = false
        secondaryAction.isVisible = false
    }

    protected fun DashboardCardHolder.showList(controller: RecyclerController) {
        list.isVisible = true
        list.adapter = controller.adapter
        controller.requestModelBuild()
    }

    /**
     * Meant for primaryAction or secondaryAction after bindFrame has hidden them. It shows the
     * button, sets its label and sets a single-click handler that calls onClick.
     */
    protected fun Button.showAction(@StringRes text: Int, onClick: () -> Unit) {
        isVisible = true
        setText(text)
        setOnSingleClickListener { onClick() }
    }
}

/**
 * True only for LARGE; a SMALL card counts as not large.
 */
internal val UserDashboardCardConfiguration.isLarge: Boolean get() = size == DashboardCardSize.LARGE

/** A card's own title; an ad card has none. */
internal fun UserDashboardCardConfiguration.title(): String = when (val card = card) {
    is DashboardCard.DashboardStandardCard -> card.title
    is DashboardCard.DashboardPluginCard -> card.title
    is DashboardCard.DashboardAdCard -> ""
}

/** A card still waiting for its content. */
data class LoadingCardModel(val viewState: DashboardCardViewState.Loading) : DashboardCardModel() {
    /**
     * While loading, the card has no sync status and no menu, and the summary is the only part
     * turned back on.
     */
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        bindFrame(viewState, null, null)
        summary.isVisible = true
        summary.setText(R.string.loading_ellipses)
    }
}

/** One line of a card's list: title, subtitle and amount; a tap opens the item. */
data class DashboardCardRowModel(
    val title: String,
    val subtitle: String,
    val amount: String,
    val onClick: () -> Unit,
) : RecyclerModel<DashboardCardRowModel.Holder>() {
    override fun getDefaultLayout(): Int = R.layout.row_dashboard_transaction

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.title.text = title
        holder.subtitle.text = subtitle
        holder.amount.text = amount
        // The pending marker in the shared transaction row layout is hidden for every row this
        // model binds.
        holder.view.findViewById<View>(R.id.dashboard_transaction_pending).isVisible = false
        // On every bind the handler is set on the whole row view, and it calls this model's
        // onClick.
        holder.view.setOnSingleClickListener { onClick() }
    }

    class Holder : RecyclerHolder() {
        lateinit var view: View
        lateinit var title: TextView
        lateinit var subtitle: TextView
        lateinit var amount: TextView

        override fun bindView(itemView: View) {
            view = itemView
            title = itemView.findViewById(R.id.dashboard_transaction_name)
            subtitle = itemView.findViewById(R.id.dashboard_transaction_subtext)
            amount = itemView.findViewById(R.id.dashboard_transaction_amount)
        }
    }
}

/** A card's rows, or its empty row when there are none. */
class DashboardCardRowsController(
    private val rows: List<Pair<String, DashboardCardRowModel>>,
    private val emptyIcon: Int,
    @StringRes private val emptyText: Int,
) : RecyclerController() {
    /**
     * Rows keep their given order and each takes the id paired with it. With no rows, the list
     * holds exactly one empty model with the fixed id EMPTY, showing emptyIcon and emptyText.
     */
    override fun createModels(): List<RecyclerModel<*>> =
        if (rows.isEmpty()) {
            listOf(DashboardCardEmptyModel(emptyIcon, emptyText).id(EMPTY))
        } else {
            rows.map { (id, row) -> row.id(id) }
        }

    private companion object {
        const val EMPTY = "EMPTY"
    }
}
