/*
 * Converts between four row kinds and the single InlinedAccountRow type. Each asInlinedAccountRow
 * wraps a value in its matching case; fold sends a row to exactly one of four handlers, and the
 * nullable properties read a value back only when the row holds that kind.
 */
package com.welnemex.android.dashboard.view

import com.welnemex.android.dashboard.presentation.account.AccountTotal
import com.welnemex.android.dashboard.presentation.account.DisplayAccount

/**
 * Java callers see this function as InlinedAccountRow_displayAccount.
 */
@JvmName("InlinedAccountRow_displayAccount")
fun DisplayAccount.asInlinedAccountRow(): InlinedAccountRow =
  InlinedAccountRow_DisplayAccount(this)

@JvmName("InlinedAccountRow_accountTotal")
fun AccountTotal.asInlinedAccountRow(): InlinedAccountRow =
  InlinedAccountRow_AccountTotal(this)

@JvmName("InlinedAccountRow_emptyView")
fun EmptyView.asInlinedAccountRow(): InlinedAccountRow =
  InlinedAccountRow_EmptyView(this)

@JvmName("InlinedAccountRow_none")
fun None.asInlinedAccountRow(): InlinedAccountRow =
  InlinedAccountRow_None(this)

/**
 * With no else branch, a new row case fails to compile here until it gets a handler.
 */
fun <RESULT> InlinedAccountRow.fold(
  displayAccount: (DisplayAccount) -> RESULT,
  accountTotal: (AccountTotal) -> RESULT,
  emptyView: (EmptyView) -> RESULT,
  none: (None) -> RESULT,
): RESULT =
  when (this) {
    is InlinedAccountRow_DisplayAccount -> displayAccount(value)
    is InlinedAccountRow_AccountTotal -> accountTotal(value)
    is InlinedAccountRow_EmptyView -> emptyView(value)
    is InlinedAccountRow_None -> none(value)
  }

/**
 * Null for any other case, so row.displayAccount?.let { } tests and extracts at once.
 */
inline val InlinedAccountRow.displayAccount: DisplayAccount?
  get() = (this as? InlinedAccountRow_DisplayAccount)?.value

inline val InlinedAccountRow.accountTotal: AccountTotal?
  get() = (this as? InlinedAccountRow_AccountTotal)?.value

inline val InlinedAccountRow.emptyView: EmptyView?
  get() = (this as? InlinedAccountRow_EmptyView)?.value

inline val InlinedAccountRow.none: None?
  get() = (this as? InlinedAccountRow_None)?.value
