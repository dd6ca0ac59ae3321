/*
 * Renders the activity overview: tab buttons, a pending list capped until the user expands it, a
 * past list, an empty message, and progress and error dialogs. All of these are rebuilt from
 * scratch on every view state. The view model comes from the passed graph plus the overview
 * module, and every onViewCreated reloads the data. Taps on tabs, rows, show-all and dialog
 * buttons go straight to the view model.
 */
package com.welnemex.zelle.ui.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_AvatarUrl
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_InitialsProvider
import com.welnemex.zelle.ui.databinding.ZelleActivityOverviewBinding
import com.welnemex.zelle.ui.databinding.ZelleItemActivityBinding
import com.welnemex.zelle.ui.di.plus
import org.kodein.di.Kodein

/** The user's Zelle payments and requests, a tab each; a row opens the activity's details. */
class ActivityOverviewStep(val kodeinGraph: Kodein) : Fragment(R.layout.zelle_activity_overview),
    ZelleActivityCallbacksSyntax, ViewStateConfirmationDialogFragment.Callbacks {

    private val views by viewBindings(ZelleActivityOverviewBinding::bind)

    /**
     * No scoped dependencies are registered here; the graph passed in is used directly.
     */
    private val viewModel: ActivityOverviewViewModel by viewModels {
        stepViewModelFactory(kodeinGraph + activityOverviewModule())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded each time the list shows, so a payment or request changed in its detail reads as it now stands on Back.
        viewModel.loadData()
        renderActionBar(ActionBar(getString(R.string.zelle_activity), showBackButton = true))
        views.showAllPending.setOnClickListener { viewModel.onShowAllPendingClicked() }
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private fun render(state: ActivityOverviewViewState) {
        val context = requireContext()
        // Tab buttons are recreated on each render. A click maps its index back into Tab.values(),
        // so the state's tab order must match the enum's declaration order.
        views.tabs.removeAllViews()
        state.activityTabs.forEachIndexed { index, tab ->
            views.tabs.addView(
                Button(context).apply {
                    text = tab.title.provideString(context)
                    isSelected = tab.selected
                    // The selected tab is disabled, so tapping it again does nothing.
                    isEnabled = !tab.selected
                    setOnClickListener { viewModel.onTabSelected(Tab.values()[index]) }
                },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f),
            )
        }
        val overview = state.activityOverview
        val pending = overview.pendingActivity
        val past = overview.pastActivity
        // The spinner also shows before the first load succeeds, while pending is null, unless an
        // error dialog is up.
        views.loading.isVisible = state.activityLoading || (pending == null && state.dialogState == null)
        // For example, five pending items with the limit on show three plus the show-all button. A
        // null pending list stays null.
        val shownPending = if (overview.limitPending) pending?.take(PENDING_LIMIT) else pending
        renderItems(views.pendingList, shownPending.orEmpty())
        // Visible only when pending items are cut off: shown for 3 of 5, hidden for 2 of 2 or once
        // the limit is lifted.
        views.showAllPending.isVisible = shownPending != null && shownPending.size < pending.orEmpty().size
        renderItems(views.pastList, past.orEmpty())
        // Appears once both lists are loaded and the past list is empty, even if pending items
        // exist.
        views.emptyText.isVisible = pending != null && past != null && past.isEmpty()
        // With no pending items it shows the general empty message; otherwise it shows the one for
        // no completed activity.
        views.emptyText.text = if (pending.isNullOrEmpty()) overview.emptyString.provideString(context) else overview.emptyCompletedString.provideString(context)
        // The zeros leave the top, end and bottom drawables empty.
        views.emptyText.setCompoundDrawablesRelativeWithIntrinsicBounds(overview.emptyCompletedIcon, 0, 0, 0)
        renderProgressDialog(state.progressMessage, "activity_progress_dialog")
        renderConfirmationDialog(state.dialogState, "activity_dialog")
    }

    private fun renderItems(list: LinearLayout, items: List<ActivityItem>) {
        val context = requireContext()
        // Rows are inflated again on each render, and attaching to the parent adds each row to the
        // list as it is inflated.
        list.removeAllViews()
        items.forEach { item ->
            val row = ZelleItemActivityBinding.inflate(LayoutInflater.from(context), list, true)
            when (val avatar = item.avatarViewState) {
                is AvatarViewState_InitialsProvider -> row.avatar.setInitials(avatar.value.provideString(context))
                is AvatarViewState_AvatarUrl -> row.avatar.setImage(avatar.value)
            }
            row.primary.text = item.primary.provideString(context)
            row.secondary.text = item.secondary.provideString(context)
            row.status.text = item.status.provideString(context)
            row.status.setCompoundDrawablesRelativeWithIntrinsicBounds(item.statusIcon, 0, 0, 0)
            // Status and amount colours are theme attributes, resolved against the current theme
            // for each row.
            row.status.setThemeColor(item.statusColor)
            row.amount.text = item.amount.provideString(context)
            row.amount.setThemeColor(item.amountColor)
            row.root.setOnClickListener { viewModel.onActivityItemClicked(item.activityId) }
        }
    }

    /** Colours the text with the theme's colour attribute [attr], when the theme sets it. */
    private fun TextView.setThemeColor(attr: Int) {
        val value = TypedValue()
        // The attribute is resolved through references to its final value. If the theme lacks the
        // attribute, the text keeps its current colour.
        if (context.theme.resolveAttribute(attr, value, true)) setTextColor(value.data)
    }

    private companion object {
        /** How many pending items a tab shows until the user asks for all of them. */
        const val PENDING_LIMIT = 3
    }
}
