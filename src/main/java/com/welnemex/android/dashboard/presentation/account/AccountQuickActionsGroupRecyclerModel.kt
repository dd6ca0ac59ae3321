package com.welnemex.android.dashboard.presentation.account

import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.view.DashboardDisplayConfiguration

/**
 * The quick actions as one row of the dashboard list, laid out in a grid by its own controller.
 */
data class AccountQuickActionsGroupRecyclerModel(
    val dashboardDisplayConfiguration: DashboardDisplayConfiguration,
    val quickActions: List<AccountQuickAction>,
    val quickActionClickListener: (AccountQuickAction) -> Unit,
) : RecyclerModel<AccountQuickActionsGroupRecyclerHolder>() {

    override fun getDefaultLayout(): Int = R.layout.row_account_quick_actions_group

    override fun createNewHolder() =
        AccountQuickActionsGroupRecyclerHolder(dashboardDisplayConfiguration, quickActionClickListener)

    override fun bind(holder: AccountQuickActionsGroupRecyclerHolder) {
        super.bind(holder)
        holder.controller.setQuickActions(quickActions)
    }
}
