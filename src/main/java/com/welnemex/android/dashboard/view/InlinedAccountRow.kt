/*
 * Sealed row type holding one of four alternatives: a display account, an account total, an empty
 * view or none.
 */
package com.welnemex.android.dashboard.view

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct4
import com.welnemex.android.dashboard.presentation.account.AccountTotal
import com.welnemex.android.dashboard.presentation.account.DisplayAccount

@Coproduct
sealed class InlinedAccountRow : Coproduct4<DisplayAccount, AccountTotal, EmptyView, None>
