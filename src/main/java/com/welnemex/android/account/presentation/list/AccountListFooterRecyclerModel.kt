/*
 * Binds the account list footer row. It wires the click callbacks and shows or hides the
 * open-account entry and its top divider from a single flag.
 */
package com.welnemex.android.account.presentation.list

import android.view.View
import com.welnemex.android.account.databinding.RowViewAccountListFooterBinding
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel

/**
 * The last row of the account list: "organize" and, when the institution has account opening
 * links, "open an account".
 */
data class AccountListFooterRecyclerModel(
    val showOpenAccountInFooter: Boolean,
    val openAccountText: String,
    val organizeClickListener: (View) -> Unit,
    val openAccountClickListener: (View) -> Unit,
) : ViewBindingRecyclerModel<RowViewAccountListFooterBinding>(RowViewAccountListFooterBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<RowViewAccountListFooterBinding>) {
        super.bind(holder)
        with(holder.views) {
            // The organize label and its icon get the same listener, so a tap on either does the
            // same thing.
            organize.setOnClickListener(organizeClickListener)
            organizeIcon.setOnClickListener(organizeClickListener)
            openAnAccount.visibility = if (showOpenAccountInFooter) View.VISIBLE else View.GONE
            // The divider copies the entry's visibility after that is set, so both are shown or
            // gone together.
            dividerTop.visibility = openAnAccount.visibility
            openAnAccount.text = openAccountText
            openAnAccount.setOnClickListener(openAccountClickListener)
        }
    }
}
