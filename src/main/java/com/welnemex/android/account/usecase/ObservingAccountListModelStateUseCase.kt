/*
 * Merges four streams into a single AccountListModelState. combine waits until every source has
 * emitted once, then rebuilds the state whenever any source emits again. Sync statuses come from a
 * reactive-streams publisher adapted with asFlow.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.isEnabledDisplayAccount
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.sync.persistence.SyncStatusModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.reactive.asFlow

class ObservingAccountListModelStateUseCase(
  val observeAccountsUseCase: ObserveAccountsUseCase,
  val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  val developerOptionsManager: DeveloperOptionsManager,
  val syncStatusModel: SyncStatusModel,
) {
  fun observe(): Flow<AccountListModelState> =
    combine(
      observeAccountsUseCase.observe(),
      observePrimaryInstitutionUseCase.observe().filterNotNull(),
      syncStatusModel.observeAccountSyncStatuses().asFlow(),
      developerOptionsManager.observeAddInstitutionFlowEnabled(),
    ) { allAccounts, primaryInstitution, syncStatuses, addInstitutionFlowEnabled ->
      AccountListModelState(
        activeAccounts = allAccounts.filter { it.isEnabledDisplayAccount },
        primaryInstitution = primaryInstitution,
        hasAccounts = allAccounts.isNotEmpty(),
        accountSyncStatus = syncStatuses,
        navigateToNewAddInstitutionFlow = addInstitutionFlowEnabled,
      )
    }
}
