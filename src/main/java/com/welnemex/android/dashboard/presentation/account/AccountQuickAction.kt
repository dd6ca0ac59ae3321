/*
 * A closed set of account quick actions that a when expression can match exhaustively. Most are
 * data-free singletons. MemberTransfer carries display text and an optional link, and Documents
 * carries plain text.
 */
package com.welnemex.android.dashboard.presentation.account

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.institution.model.InstitutionLink

sealed class AccountQuickAction {
  object AggregationTransfer : AccountQuickAction()
  object Transfer : AccountQuickAction()
  object Deposit : AccountQuickAction()
  object Pay : AccountQuickAction()
  object Message : AccountQuickAction()
  object Zelle : AccountQuickAction()
  data class MemberTransfer(
      val text: StringProvider,
      val link: InstitutionLink?,
  ) : AccountQuickAction()
  data class Documents(val text: String) : AccountQuickAction()
}
