/*
 * Binds one organization account into a list row: it shows the account name and masked account
 * number, sends row clicks to the given listener, and picks the access icon and its spoken
 * description from hasAccess.
 */
package com.welnemex.android.organization.presentation.accountlist

import com.welnemex.android.common.ui.ThemedIcon
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.setOnNavigationClickListener
import com.welnemex.android.common.ui.setThemedIcon
import com.welnemex.android.organization.R
import com.welnemex.android.organization.databinding.RowOrganizationAccountBinding
import com.welnemex.android.organization.model.OrganizationAccount

data class OrganizationAccountRecyclerModel(
    val organizationAccount: OrganizationAccount,
    val hasAccess: Boolean,
    val clickListener: (OrganizationAccount) -> Unit
) : ViewBindingRecyclerModel<RowOrganizationAccountBinding>(RowOrganizationAccountBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<RowOrganizationAccountBinding>) {
        super.bind(holder)
        with(holder.views) {
            accountName.text = organizationAccount.name
            accountNumber.text = organizationAccount.maskedAccountNumber

            // The listener gets this model's account, not a row position, so it stays correct when
            // the row is rebound to another item.
            root.setOnNavigationClickListener { clickListener(organizationAccount) }

            // The description and icon both come from hasAccess, so what is heard and what is seen
            // always match; for example, hasAccess = false gives the cannot_view text and the
            // close icon tinted with the alert color attribute.
            accessIndicator.contentDescription = holder.context.getString(if (hasAccess) R.string.can_view else R.string.cannot_view)
            accessIndicator.setThemedIcon(
                if (hasAccess) ThemedIcon(
                    R.drawable.icon_checkmark_24,
                    R.attr.body_text_completed_color
                ) else ThemedIcon(
                    R.drawable.icon_close_24,
                    R.attr.body_text_alert_color
                )
            )
        }
    }
}
