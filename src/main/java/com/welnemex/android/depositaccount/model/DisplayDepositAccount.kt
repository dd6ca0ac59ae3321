/*
 * Extension functions turn a DisplayDepositAccount into values for display. The name shows the
 * linked account's name and masked numbers when there is a linked account. The status text, colour
 * attribute and icon are each chosen by the deposit account's status.
 */
package com.welnemex.android.depositaccount.model

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.common.ui.getStringFromAttr
import com.welnemex.android.depositaccount.R

fun DisplayDepositAccount.name(
    context: Context
): String = with(context.resources) {
    // With linked info, the account name and masked numbers fill the two-argument string. Without
    // it, the deposit account's own name is used.
    linkedAccountInfo?.let {
        getString(
            R.string.two_args_with_space,
            it.accountName,
            AccountFormatting.maskAccountNumber(it.accountNumbers)
        )
    } ?: depositAccount.name
}

fun DisplayDepositAccount.statusText(
    context: Context
): String = with(context.resources) {
    when (depositAccount.status) {
        DepositAccountStatus.PENDING -> getString(R.string.pending_approval)
        DepositAccountStatus.APPROVED -> getString(R.string.deposit_account_approved)
        // The rejected text names the institution, which is read from a theme attribute of the
        // given context.
        DepositAccountStatus.REJECTED -> getString(
            R.string.deposit_account_declined,
            context.getStringFromAttr(R.attr.institution_name)
        )
    }
}

/**
 * Returns a theme attribute id, not a colour value, so callers must resolve it against a theme.
 */
@AttrRes
fun DisplayDepositAccount.statusColor(): Int =
    when (depositAccount.status) {
        DepositAccountStatus.PENDING -> R.attr.body_text_secondary_color
        DepositAccountStatus.APPROVED -> R.attr.body_text_completed_color
        DepositAccountStatus.REJECTED -> R.attr.body_text_rejected_color
    }

@DrawableRes
fun DisplayDepositAccount.statusIcon(): Int =
    when (depositAccount.status) {
        DepositAccountStatus.PENDING -> R.drawable.icon_pending_inline
        DepositAccountStatus.APPROVED -> R.drawable.icon_checkmark_24
        DepositAccountStatus.REJECTED -> R.drawable.icon_rejected_inline
    }
