/*
 * Shows an empty-state row in a dashboard list, setting its icon and message from the two resource
 * ids given when the model is created.
 */
package com.welnemex.android.dashboard.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.dashboard.databinding.RowEmptyBinding

internal data class DashboardCardEmptyModel(
    @DrawableRes private val iconRes: Int,
    @StringRes private val textRes: Int,
) : ViewBindingRecyclerModel<RowEmptyBinding>(RowEmptyBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowEmptyBinding>) = with(holder) {
        // The base bind runs before this row's own views are filled in.
        super.bind(this)
        views.emptyMessage.setText(textRes)
        views.emptyIcon.setImageResource(iconRes)
    }
}
