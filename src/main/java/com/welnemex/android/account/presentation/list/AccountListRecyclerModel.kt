/*
 * Binds one row of the account list by pushing an AccountListItemViewState, two click callbacks
 * and the selection and divider flags onto the views of a RowViewAccountListBinding. Holders are
 * reused for different rows, so bind sets visibility, text and listeners on both the shown and
 * hidden branches, and no value from the row it displayed before is left behind. As a data class,
 * two models are equal only when every field matches, including both listener lambdas.
 */
package com.welnemex.android.account.presentation.list

import android.view.View
import android.view.ViewGroup
import com.welnemex.android.account.databinding.RowViewAccountListBinding
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.ViewUtil

data class AccountListRecyclerModel(
    val itemViewState: AccountListItemViewState,
    val accountListClickListener: (AccountId) -> Unit,
    val organizeClickListener: ((View) -> Unit)?,
    val isSelected: Boolean,
    val showDivider: Boolean
) : ViewBindingRecyclerModel<RowViewAccountListBinding>(RowViewAccountListBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<RowViewAccountListBinding>) {
        super.bind(holder)
        val context = holder.views.accountName.context
        with(holder.views) {
            // Name & Icon
            accountTypeIcon.apply {
                setImageResource(itemViewState.accountIcon)
            }
            accountName.apply {
                text = itemViewState.accountName.provideString(context)
            }
            // Subtext
            subtextOne.apply {
                // Each of the three subtext lines is hidden when its slot in subtextViewState is
                // null and shown otherwise. It is then reset before render, so a reused holder
                // drops whatever the previous row drew, and render still receives the null slot
                // together with the sync status.
                visibility = if (itemViewState.subtextViewState.first == null) View.GONE else View.VISIBLE
            }
            subtextOne.reset()
            subtextOne.render(itemViewState.subtextViewState.first, itemViewState.syncStatus)
            subtextTwo.apply {
                visibility = if (itemViewState.subtextViewState.second == null) View.GONE else View.VISIBLE
            }
            subtextTwo.reset()
            subtextTwo.render(itemViewState.subtextViewState.second, itemViewState.syncStatus)
            subtextThree.apply {
                visibility = if (itemViewState.subtextViewState.third == null) View.GONE else View.VISIBLE
            }
            subtextThree.reset()
            subtextThree.render(itemViewState.subtextViewState.third, itemViewState.syncStatus)
            amount.apply {
                text = itemViewState.balance.provideString(context)
                alpha = itemViewState.balanceAlpha
            }
            amountLabel.apply {
                text = itemViewState.balanceLabel.provideString(context)
                alpha = itemViewState.balanceLabelAlpha
            }
            progressBar.apply {
                visibility = if (itemViewState.showProgress) View.VISIBLE else View.GONE
            }
            // The prefix and suffix are set on every bind, so a recycled row always takes the
            // accessibility text of its current account.
            accountName.setPrefix(itemViewState.nameAccessibilityPrefix)
            accountName.setSuffix(itemViewState.nameAccessibilitySuffix.provideString(context))
            // Selection stuff
            selectedIndicator.apply {
                visibility = if (this@AccountListRecyclerModel.isSelected) View.VISIBLE else View.GONE
            }
            divider.apply {
                visibility = if (showDivider) View.VISIBLE else View.GONE
            }
            row.apply {
                isChecked = this@AccountListRecyclerModel.isSelected
                // A shown divider adds a 1dp top margin to the row, converted to pixels. For
                // example, dipToPixels giving 2.625 on one device truncates to 2 px through
                // toInt(), while with no divider the margin is 0. The params are assigned back so
                // the changed margin is applied to the row.
                val margin = if (showDivider) ViewUtil.dipToPixels(context, 1f).toInt() else 0
                val params = (this.layoutParams as ViewGroup.MarginLayoutParams)
                params.topMargin = margin
                this.layoutParams = params
            }

            row.setOnClickListener {
                accountListClickListener(itemViewState.id)
            }

            // A long click is wired only when organizeClickListener is non-null, and it returns
            // true so the click is consumed. Otherwise the listener is set to null, which stops a
            // reused row from firing the organize action of an earlier model.
            organizeClickListener?.let { listener ->
                row.setOnLongClickListener {
                    listener(it)
                    true
                }
            } ?: run {
                row.setOnLongClickListener(null)
            }
        }
    }


}
