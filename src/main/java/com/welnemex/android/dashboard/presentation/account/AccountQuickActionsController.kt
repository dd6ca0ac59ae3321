/*
 * Supplies the models for the account quick action row. setQuickActions stores the list in a
 * RebuildProperty, and createModels maps it to one model per action, passing the total count to
 * each.
 */
package com.welnemex.android.dashboard.presentation.account

import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.dashboard.view.DashboardDisplayConfiguration

/**
 * One [QuickActionModel] per quick action, in the order given; each knows how many share the row.
 */
class AccountQuickActionsController(
    private val dashboardDisplayConfiguration: DashboardDisplayConfiguration,
    private val quickActionClickListener: (AccountQuickAction) -> Unit,
    private val matchParentWidthRows: Boolean = false,
) : RecyclerController() {

    /**
     * Starts as an empty list, so createModels yields no models until setQuickActions has been
     * called.
     */
    private var actions: List<AccountQuickAction> by RebuildProperty(emptyList())

    fun setQuickActions(quickActions: List<AccountQuickAction>) {
        actions = quickActions
    }

    /**
     * Each id combines the action's class simple name with its index. For example, two actions of
     * the same class at positions 0 and 1 get ids ending in "0" and "1", so they stay distinct.
     */
    override fun createModels(): List<RecyclerModel<*>> =
        actions.mapIndexed { index, action ->
            QuickActionModel(
                dashboardDisplayConfiguration,
                action,
                quickActionClickListener,
                matchParentWidthRows,
                actions.size,
            ).id(action.javaClass.simpleName, index.toString())
        }
}
