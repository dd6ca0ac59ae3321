/*
 * Recycler row model for one quick action button on an account card. bind sets the row width,
 * wires the click back to the listener with this row's action, and chooses a label and a top icon
 * from the action. Both when expressions have no else, so AccountQuickAction must be a closed set.
 * Adding a new action means updating both mappings.
 */
package com.welnemex.android.dashboard.presentation.account

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setThemedDrawables
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.view.DashboardDisplayConfiguration

data class QuickActionModel(
  val dashboardDisplayConfiguration: DashboardDisplayConfiguration,
  val action: AccountQuickAction,
  val listener: (clickedAction: AccountQuickAction) -> Unit,
  val matchParentWidthRows: Boolean,
  val totalQuickActions: Int
) : RecyclerModel<QuickActionHolder>() {

  @LayoutRes
  override fun getDefaultLayout(): Int {
    return R.layout.row_quick_action
  }

  override fun createNewHolder(): QuickActionHolder {
    return QuickActionHolder()
  }

  /**
   * super.bind runs before this row's own setup.
   */
  override fun bind(holder: QuickActionHolder) {
    super.bind(holder)

    // Assigning layoutParams back to the view makes it apply the new width. For example, with
    // matchParentWidthRows false and 3 total actions, the width comes from
    // calculateQuickActionWidth for 3.
    holder.view.layoutParams = holder.view.layoutParams.apply {
      width = if (matchParentWidthRows)
        ViewGroup.LayoutParams.MATCH_PARENT
      else
        dashboardDisplayConfiguration.calculateQuickActionWidth(holder.view.context, totalQuickActions)
    }
    // The single-click helper wraps the listener, so a rebind replaces the earlier handler.
    holder.view.setOnSingleClickListener { listener(action) }

    // AggregationTransfer and Transfer share one label. MemberTransfer resolves its text with the
    // view's context, and Documents already carries a plain string.
    holder.text.text = when (action) {
      AccountQuickAction.AggregationTransfer -> holder.view.context.getString(R.string.transfer)
      AccountQuickAction.Transfer -> holder.view.context.getString(R.string.transfer)
      AccountQuickAction.Deposit -> holder.view.context.getString(R.string.deposit)
      AccountQuickAction.Pay -> holder.view.context.getString(R.string.pay)
      AccountQuickAction.Message -> holder.view.context.getString(R.string.message)
      AccountQuickAction.Zelle -> holder.view.context.getString(R.string.send_money_with_zelle)
      is AccountQuickAction.MemberTransfer -> action.text.provideString(holder.view.context)
      is AccountQuickAction.Documents -> action.text
    }

    // Every action gets the same accent start drawable. The top icon varies by action, and the two
    // transfer variants share an icon.
    holder.text.setThemedDrawables(
        startDrawableAttr = R.attr.action_card_accent_color,
        topDrawableRes = when (action) {
          AccountQuickAction.AggregationTransfer -> R.drawable.icon_transfer_36
          AccountQuickAction.Transfer -> R.drawable.icon_transfer_36
          AccountQuickAction.Deposit -> R.drawable.icon_deposit_36
          AccountQuickAction.Pay -> R.drawable.icon_bill_36
          AccountQuickAction.Message -> R.drawable.icon_start_conversation_36
          AccountQuickAction.Zelle -> R.drawable.icon_circle_dollar_36
          is AccountQuickAction.MemberTransfer -> R.drawable.icon_fi_36
          is AccountQuickAction.Documents -> R.drawable.icon_file_36
        })
  }
}
