/*
 * Holds the views of one transfer account row. bindView must run before any field is read: each
 * field is lateinit and stays unset until then, and reading it earlier throws. A holder keeps the
 * views of the row it was last bound to.
 */
package com.welnemex.grip.transfer.scheduled

import android.view.View
import android.widget.TextView
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.widget.ThemableImageView
import com.welnemex.grip.R

/** The views of a transfer account row. */
class TransferAccountSelectionHolder : RecyclerHolder() {
    /**
     * The whole row view as passed to bindView, kept alongside its child views.
     */
    lateinit var row: View
    lateinit var name: TextView
    lateinit var numbers: TextView
    lateinit var secondaryText: TextView
    lateinit var balanceLabel: TextView
    lateinit var checkMark: ThemableImageView
    lateinit var limitContainer: View
    lateinit var limitInfoText: TextView
    lateinit var limitInfoIcon: ThemableImageView

    /**
     * Each lookup uses an id in the row layout; an id the layout lacks gives null and fails when
     * assigned to the non-null field.
     */
    override fun bindView(itemView: View) {
        row = itemView
        name = itemView.findViewById(R.id.transfer_account_selection_name)
        numbers = itemView.findViewById(R.id.transfer_account_selection_numbers)
        secondaryText = itemView.findViewById(R.id.transfer_account_selection_secondary_text)
        balanceLabel = itemView.findViewById(R.id.transfer_account_selection_balance_label)
        checkMark = itemView.findViewById(R.id.transfer_account_selection_check_mark)
        limitContainer = itemView.findViewById(R.id.transfer_account_selection_limit_container)
        limitInfoText = itemView.findViewById(R.id.transfer_account_selection_limit_info_text)
        limitInfoIcon = itemView.findViewById(R.id.transfer_account_selection_limit_info_icon)
    }
}
