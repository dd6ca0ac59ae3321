/*
 * Builds the dashboard's account section and quick-action list from five live sources: enabled
 * accounts, the primary institution, per-account sync statuses, document settings and
 * account-to-link mappings. Each time any source emits, the account list is rendered in one of
 * three shapes, chosen by the configured mode or, for AUTO, by account count. Compact and expanded
 * both use the same sorted list with sync status attached. Totals instead groups accounts by
 * display type and sums their balances. Quick actions are picked from the institution's abilities
 * and links.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.toDisplayTypeOrNull
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.presentation.account.AccountQuickAction
import com.welnemex.android.dashboard.presentation.account.AccountTotal
import com.welnemex.android.dashboard.presentation.account.AccountViewState
import com.welnemex.android.dashboard.presentation.account.DisplayAccount
import com.welnemex.android.dashboard.presentation.account.DisplayAccountsViewState
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.sync.persistence.SyncStatusModel
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.reactive.asFlow

class ObserveAccountsViewStateUseCase(
  private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
  private val institutionLocalDataSource: InstitutionLocalDataSource,
  private val syncStatusModel: SyncStatusModel,
  private val buildTimeLibraryConfiguration: BuildTimeLibraryConfiguration,
  private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
  private val observeAccountInstitutionLinksUseCase: ObserveAccountInstitutionLinksUseCase,
) {

  companion object {
    /**
     * In AUTO mode, a count at or above this value switches from compact to expanded.
     */
    private const val AUTO_EXPANDED_THRESHOLD = 6
    /**
     * In AUTO mode, a count at or above this value switches to totals, which is checked before the
     * expanded threshold.
     */
    private const val AUTO_TOTALS_THRESHOLD = 21
  }

  /**
   * combine emits nothing until every source has emitted once, and filterNotNull holds output back
   * until a primary institution exists.
   */
  fun observe(config: UserDashboardConfiguration): Flow<AccountViewState> {
    return combine(
      observeEnabledDisplayAccountsUseCase.observeEnabledDisplayAccounts(),
      institutionLocalDataSource.observePrimaryInstitution().filterNotNull(),
      syncStatusModel.observeAccountSyncStatuses().asFlow(),
      documentSettingsLocalDataSource.observeInstitutionDocumentSettings(),
      observeAccountInstitutionLinksUseCase.observe(),
    ) { accounts, institution, syncStatuses, settings, accountIdsByLink ->
      val abilities = institution.abilities

      val state = when (config.accountMode) {
        DashboardAccountMode.COMPACT -> compact(accounts, institution, syncStatuses)
        DashboardAccountMode.EXPANDED -> expanded(accounts, institution, syncStatuses)
        DashboardAccountMode.TOTAL -> totals(accounts, institution, syncStatuses)
        // Worked example: 5 accounts gives compact, 6 through 20 give expanded, and 21 or more
        // give totals. The totals branch must be tested first, or every count of 6 or more would
        // land on expanded.
        DashboardAccountMode.AUTO -> {
          when {
            accounts.size >= AUTO_TOTALS_THRESHOLD -> totals(accounts, institution, syncStatuses)
            accounts.size >= AUTO_EXPANDED_THRESHOLD -> expanded(accounts, institution, syncStatuses)
            else -> compact(accounts, institution, syncStatuses)
          }
        }
      }

      // listOfNotNull drops each action whose takeIf condition fails, keeps the rest in list
      // order, and always includes Message. AggregationTransfer and Transfer never appear together
      // because they need opposite values of schedulableTransfers. The Documents title comes from
      // the first available source in this order: document settings, but only when electronic
      // documents are enabled and native enrollment SSO is off; then the institution's DOCUMENTS
      // link; then a DOCUMENTS_BY_ACCOUNT link. If none applies, no Documents action is added.
      val quickActions = listOfNotNull(
        AccountQuickAction.AggregationTransfer.takeIf { abilities.accountToAccountEnabled && !abilities.schedulableTransfers },
        AccountQuickAction.Transfer.takeIf { abilities.schedulableTransfers },
        AccountQuickAction.Deposit.takeIf { abilities.showDeposit() },
        AccountQuickAction.Pay.takeIf { abilities.billPayEnabled },
        AccountQuickAction.Message,
        AccountQuickAction.Zelle.takeIf { abilities.zelle.isEnabled() },
        institution.memberTransfer(),
        settings
          ?.takeIf { abilities.electronicDocumentsEnabled && !it.documentsNativeEnrollmentSSO }
          ?.let { AccountQuickAction.Documents(it.documentsTitle) }
          ?: institution.documentsInstitutionLink()?.title?.let { AccountQuickAction.Documents(it) }
          ?: accountIdsByLink.documentsByAccountLink()?.title?.let { AccountQuickAction.Documents(it) }
      )

      AccountViewState(state, quickActions)
    }
  }

  /**
   * A POWER_MEMBER_TO_MEMBER_TRANSFERS link takes precedence and supplies both the title and the
   * link. Without one, the memberToMemberTransfers ability yields the default string with no link.
   * Otherwise the result is null and the action is left out.
   */
  private fun PrimaryInstitution.memberTransfer(): AccountQuickAction? {
    val institutionLink = institutionLinks.find { it.type == InstitutionLinkType.POWER_MEMBER_TO_MEMBER_TRANSFERS }
    return if (institutionLink != null) {
      AccountQuickAction.MemberTransfer(text = institutionLink.title.asStringProvider(), link = institutionLink)
    } else if (abilities.memberToMemberTransfers) {
      AccountQuickAction.MemberTransfer(text = R.string.member_transfer.asStringProvider(), link = null)
    } else {
      null
    }
  }

  private fun PrimaryInstitution.documentsInstitutionLink(): InstitutionLink? {
    return institutionLinks.find { it.type == InstitutionLinkType.DOCUMENTS }
  }

  /**
   * Matches only a DOCUMENTS_BY_ACCOUNT link that has at least one account; if several match, the
   * first in map iteration order wins.
   */
  private fun Map<InstitutionLink, List<AccountId>>.documentsByAccountLink(): InstitutionLink? {
    return entries.find { it.key.type == InstitutionLinkType.DOCUMENTS_BY_ACCOUNT && it.value.isNotEmpty() }?.key
  }

  private fun compact(
    accounts: List<Account>,
    primaryInstitution: PrimaryInstitution,
    syncStatuses: Map<AccountId, SyncStatus>,
  ): DisplayAccountsViewState.Compact {
    return DisplayAccountsViewState.Compact(displayAccounts(accounts, primaryInstitution, syncStatuses))
  }

  private fun expanded(
    accounts: List<Account>,
    primaryInstitution: PrimaryInstitution,
    syncStatuses: Map<AccountId, SyncStatus>,
  ): DisplayAccountsViewState.Expanded {
    return DisplayAccountsViewState.Expanded(displayAccounts(accounts, primaryInstitution, syncStatuses))
  }

  private fun displayAccounts(
    accounts: List<Account>,
    primaryInstitution: PrimaryInstitution,
    syncStatuses: Map<AccountId, SyncStatus>,
  ): List<DisplayAccount> {
    // AccountComparator takes the primary institution id, and an account with no entry in
    // syncStatuses is treated as UPDATED.
    return accounts
      .sortedWith(AccountComparator(primaryInstitution.id))
      .map { account ->
        val accountSyncStatus = syncStatuses[account.id] ?: SyncStatus.UPDATED
        DisplayAccount(account, primaryInstitution, accountSyncStatus)
      }
  }

  private fun totals(
    accounts: List<Account>,
    primaryInstitution: PrimaryInstitution,
    syncStatuses: Map<AccountId, SyncStatus>,
  ): DisplayAccountsViewState.Totals {
    // Groups by display type and sorts the totals by that type. Accounts whose type maps to null
    // share one group, which is discarded below.
    val accountTotals = accounts
      .groupBy { account ->
        account.type.toDisplayTypeOrNull()
      }
      .mapNotNull { (type, accounts) ->
        val displayType = type ?: return@mapNotNull null
        // Only an explicit ERROR status counts as failed, so accounts with no recorded status are
        // not counted.
        AccountTotal(
          type = displayType,
          numberOfAccounts = accounts.size,
          numberOfAccountsFailedToUpdate = accounts.count { syncStatuses[it.id] == SyncStatus.ERROR },
          formattedBalance = DecimalFormatUtil.getDecimalFormatter().format(
            accounts.combinedDisplayBalances(primaryInstitution)
          ),
        )
      }
      .sortedBy { it.type }
    return DisplayAccountsViewState.Totals(accountTotals)
  }

  /**
   * Deposit needs rdcEnabled. For the ENSENTA provider it also needs the build-time Ensenta flag;
   * every other provider passes on rdcEnabled alone.
   */
  private fun InstitutionAbilitiesVo.showDeposit(): Boolean {
    return rdcEnabled && when (rdcProvider) {
      RdcProvider.ENSENTA -> buildTimeLibraryConfiguration.isEnsentaEnabled()
      else -> true
    }
  }

  /**
   * Adds each account's display balance to a running total starting at zero, so an empty group
   * sums to zero. The first argument tells getDisplayBalance whether the account belongs to the
   * primary institution.
   */
  private fun List<Account>.combinedDisplayBalances(primaryInstitution: PrimaryInstitution): BigDecimal {
    return fold(BigDecimal.ZERO) { accumulator, account ->
      val balance = AccountFormatting.getDisplayBalance(
        primaryInstitution.id == account.institution.id,
        account,
        primaryInstitution.balanceSettings
      )
      accumulator + balance.balance
    }
  }
}
