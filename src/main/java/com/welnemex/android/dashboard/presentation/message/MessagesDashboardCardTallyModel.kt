/*
 * Binds the small messages card as two tally counters, one for alerts and one for unread messages,
 * both taken from the Small view state. Tapping either counter calls the same
 * showMoreClickListener. Being a data class, two models are equal when they hold an equal view
 * state and the same listener.
 */
package com.welnemex.android.dashboard.presentation.message

import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.databinding.RowTallyBinding
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.view.TallyCounterView

data class MessagesDashboardCardTallyModel(
  val messageViewState: DashboardCardViewState.Messages.Small,
  val showMoreClickListener: () -> Unit,
) : ViewBindingRecyclerModel<RowTallyBinding>(RowTallyBinding::inflate) {
  override fun bind(holder: ViewBindingRecyclerHolder<RowTallyBinding>) {
    // The superclass bind runs first, before any listener is set or any count is rendered on the
    // views.
    super.bind(holder)
    with(holder.views) {
      // Both counters share one action: the card has no separate target for alerts and for
      // messages.
      alertCountText.setOnClickListener { showMoreClickListener() }
      unreadMessageCountText.setOnClickListener { showMoreClickListener() }
      // The alert count sets the quantity for the alerts plural string and uses the PRIMARY theme;
      // the unread counter below uses SECONDARY and the messages plural.
      alertCountText.renderPlural(
        theme = TallyCounterView.TallyTheme.PRIMARY,
        leftDrawableId = R.drawable.icon_alert_inline,
        pluralStringId = R.plurals.alerts,
        msgQuantity = messageViewState.alertCount,
      )
      unreadMessageCountText.renderPlural(
        theme = TallyCounterView.TallyTheme.SECONDARY,
        leftDrawableId = R.drawable.icon_mail_24,
        pluralStringId = R.plurals.messages,
        msgQuantity = messageViewState.unreadMessageCount,
      )
    }
  }
}
