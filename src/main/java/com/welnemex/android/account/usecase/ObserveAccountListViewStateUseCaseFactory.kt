package com.welnemex.android.account.usecase

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.sync.persistence.SyncStatusModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * Gives the account list's source: stored accounts, the primary institution and the accounts'
 * sync statuses, combined on each change.
 */
fun observeAccountListViewStateUseCaseFactory(
    accountLocalDataSource: AccountLocalDataSource,
    institutionLocalDataSource: InstitutionLocalDataSource,
    syncStatusModel: SyncStatusModel,
): () -> Flow<AccountListModelState> = {
    combine(
        accountLocalDataSource.observeAccounts(),
        institutionLocalDataSource.observePrimaryInstitution().filterNotNull(),
        syncStatusModel.flowAccountSyncStatuses(),
        ::observeAccountListViewStateTransform,
    )
}
