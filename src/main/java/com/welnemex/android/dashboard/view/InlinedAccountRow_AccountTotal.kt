/*
 * InlinedAccountRow alternative that wraps one AccountTotal as a data class.
 */
package com.welnemex.android.dashboard.view

import com.welnemex.android.dashboard.presentation.account.AccountTotal

data class InlinedAccountRow_AccountTotal(val value: AccountTotal) : InlinedAccountRow()
