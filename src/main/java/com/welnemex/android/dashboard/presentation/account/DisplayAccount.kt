/*
 * Extension functions that turn a DisplayAccount into the texts and theme attribute ids shown on
 * an account card. Every color and drawable choice depends only on isPrimary, which picks the
 * primary or secondary card resource. balance and balanceLabel make the same getDisplayBalance
 * call; one takes the formatted amount and the other the label.
 */
package com.welnemex.android.dashboard.presentation.account

import androidx.annotation.DrawableRes
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.model.AccountStatus
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.dashboard.R
import com.welnemex.android.sync.model.SyncStatus

fun DisplayAccount.title(): ThemedText {
  return ThemedText(account.name, textColor(), "sans-serif-medium")
}

fun DisplayAccount.subText(): ThemedText {
  // Appends the holder name only when present; numbers "1234" with holder Some("A") give "1234 -
  // A", while None leaves "1234" alone.
  val subText = account.numbers + when (val name = account.accountHolderName) {
    None -> ""
    is Some -> " - ${name.value}"
  }
  return ThemedText(subText, textColor())
}

fun DisplayAccount.balance(): ThemedText {
  val displayBalance = AccountFormatting.getDisplayBalance(
      isPrimary, account, primaryInstitution.balanceSettings)
  return ThemedText(displayBalance.formattedBalance, accentColor(), "sans-serif-medium")
}

fun DisplayAccount.balanceLabel(): ThemedText {
  val displayBalance = AccountFormatting.getDisplayBalance(
      isPrimary, account, primaryInstitution.balanceSettings)
  return ThemedText(displayBalance.labelProvider, textColor())
}

fun DisplayAccount.statusText(): ThemedText? {
  // The first matching branch wins, so a sync ERROR outranks any account status. For example, a
  // CLOSED account whose sync failed shows the error text. Three different statuses share the
  // inactive string.
  val statusTextId: Int? = when {
    syncStatus == SyncStatus.ERROR -> R.string.error_updating
    account.accountStatus == AccountStatus.NEW -> R.string.new_string
    account.accountStatus == AccountStatus.CLOSED -> R.string.closed
    account.accountStatus == AccountStatus.RESTRICTED -> R.string.restricted
    account.accountStatus == AccountStatus.PAST_DUE -> R.string.past_due
    account.accountStatus == AccountStatus.AUTHORIZATION_PROHIBITED -> R.string.inactive
    account.accountStatus == AccountStatus.FROZEN -> R.string.inactive
    account.accountStatus == AccountStatus.INTEREST_ACCRUAL_PROHIBITED -> R.string.inactive
    else -> null
  }

  // Returns null for every other status, so the card gets no status text. The text is colored with
  // the background attr, not the text attr.
  return statusTextId?.let { ThemedText(it, backgroundColor()) }
}

/**
 * Only RUNNING counts as updating; ERROR and any other sync status return false.
 */
fun DisplayAccount.isUpdating(): Boolean {
  return syncStatus == SyncStatus.RUNNING
}

fun DisplayAccount.backgroundColor(): Int {
  return if (isPrimary)
    R.attr.account_card_primary_background_color
  else
    R.attr.account_card_secondary_background_color
}

fun DisplayAccount.textColor(): Int {
  return if (isPrimary)
    R.attr.account_card_primary_text_color
  else
    R.attr.account_card_secondary_text_color
}

fun DisplayAccount.accentColor(): Int {
  return if (isPrimary)
    R.attr.account_card_primary_accent_color
  else
    R.attr.account_card_secondary_accent_color
}

/**
 * The error background depends only on isPrimary, not on which status text was chosen.
 */
@DrawableRes
fun DisplayAccount.statusBackgroundDrawable(): Int {
  return if (isPrimary)
    R.drawable.account_card_error_primary_background
  else
    R.drawable.account_card_error_secondary_background
}
