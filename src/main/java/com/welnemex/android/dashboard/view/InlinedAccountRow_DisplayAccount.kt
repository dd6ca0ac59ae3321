/*
 * Wraps a DisplayAccount as a row; equality follows the wrapped value.
 */
package com.welnemex.android.dashboard.view

import com.welnemex.android.dashboard.presentation.account.DisplayAccount

public data class InlinedAccountRow_DisplayAccount(
  public val `value`: DisplayAccount,
) : InlinedAccountRow()
