/*
 * Hosts a grid of account quick actions inside a recycler row. bindView must assign recycler
 * before layoutManager is first read, because the lazy manager takes its context from recycler.
 * The controller is built lazily on first access and supplies the adapter that bindView attaches.
 */
package com.welnemex.android.dashboard.presentation.account

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.view.DashboardDisplayConfiguration

class AccountQuickActionsGroupRecyclerHolder(
    dashboardDisplayConfiguration: DashboardDisplayConfiguration,
    quickActionClickListener: (AccountQuickAction) -> Unit,
) : RecyclerHolder() {

  lateinit var recycler: RecyclerView

  val controller: AccountQuickActionsController by lazy {
    AccountQuickActionsController(dashboardDisplayConfiguration, quickActionClickListener)
  }

  /**
   * The column count is read once, on first access. Lazy caching means later reads reuse that same
   * manager.
   */
  val layoutManager: GridLayoutManager by lazy {
    GridLayoutManager(
        recycler.context,
        dashboardDisplayConfiguration.inlinedQuickActionsColumnCount,
    )
  }

  override fun bindView(itemView: View) {
    recycler = itemView.findViewById(R.id.recycler)
    recycler.layoutManager = layoutManager
    recycler.adapter = controller.adapter
    // With a null animator, item changes appear without animation.
    recycler.itemAnimator = null
    // The spacing is 8 dp converted to pixels and truncated by toInt. For example, a density of
    // 2.0 gives 16 px.
    recycler.addItemDecoration(
        EpoxyItemSpacingDecorator(ViewUtil.dipToPixels(recycler.context, 8f).toInt()),
    )
  }
}
