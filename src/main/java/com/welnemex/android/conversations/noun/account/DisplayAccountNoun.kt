/*
 * Immutable value that groups account text, held as StringProvider values, with raw fields such as
 * status, sync status, account id and a fetch time stored as a Long.
 */
package com.welnemex.android.conversations.noun.account

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountStatus
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.sync.model.SyncStatus

/**
 * Only type may be null; a missing holder name is carried as an Option instead.
 */
data class DisplayAccountNoun(
  val name: StringProvider,
  val nameAccessibilityPrefix: Int,
  val nameAccessibilitySuffix: StringProvider,
  val type: DisplayAccountType?,
  val balance: StringProvider,
  val balanceLabel: StringProvider,
  val accountNumbers: String,
  val accountHolderName: Option<String>,
  val accountStatus: AccountStatus,
  val fetchedDate: Long,
  val institutionName: String,
  val isPrimaryInstitution: Boolean,
  val id: AccountId,
  val syncStatus: SyncStatus
)
