/*
 * Binds one account row in the selection list. The name and formatted number share one text view,
 * the balance fills another, and a check view and the text colour mark the selected row. Tapping
 * the row passes its account id to clickListener, which the controller supplies.
 */
package com.welnemex.android.account.presentation.selection

import android.view.View
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.R
import com.welnemex.android.account.databinding.RowAccountSelectionBinding
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.presentation.list.AccountListItemViewState
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.setText

/**
 * A row for the AccountSelectionController.
 *
 * This row will have a style and/or an icon to indicate that it is the selected account
 * amongst a list of other accounts.
 */
data class AccountSelectionRecyclerModel(
    val item: AccountListItemViewState,
    val clickListener: (AccountId) -> Unit,
    val isSelected: Boolean
) : ViewBindingRecyclerModel<RowAccountSelectionBinding>(RowAccountSelectionBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<RowAccountSelectionBinding>) {
        val accountName = item.accountName.provideString(holder.context)
        val accountNumber = AccountFormatting.maskAccountNumberWrappedInParens(item.accountNumbers)
        // The selected row takes the theme colour and the others take the primary body colour. The
        // colour is resolved from the current theme attribute at bind time.
        val attribute = if (isSelected) R.attr.body_text_theme_color else R.attr.body_text_primary_color
        val accountColor = holder.context.getColorIntFromAttr(attribute)
        holder.views.accountNameAndNumber.apply {
            setTextColor(accountColor)
            // The name and formatted number are joined by a single space, so both are drawn in the
            // same colour.
            text = "$accountName $accountNumber"
        }

        holder.views.balance.setText(item.balance)
        // GONE rather than INVISIBLE, so unselected rows keep no empty space for the check.
        holder.views.selected.visibility = if (isSelected) View.VISIBLE else View.GONE
        // The listener is set again on every bind and replaces the earlier one, so a recycled row
        // reports the id of the item it now shows.
        holder.views.root.setOnClickListener {
            clickListener(item.id)
        }
    }
}
