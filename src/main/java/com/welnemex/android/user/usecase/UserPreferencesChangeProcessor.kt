/*
 * Uploads pending local user-preference changes to the server as a DatabaseItemProcessor.
 * fetchItems turns the local pending-preferences stream into single-item lists, dropping null
 * emissions, and processItem sends UPDATED items to the API, returning SUCCESS with no call for
 * NONE.
 */
package com.welnemex.android.user.usecase

import com.welnemex.android.changeprocessor.DatabaseItemProcessor
import com.welnemex.android.changeprocessor.ItemResult
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.model.UserPreferences
import com.welnemex.android.user.model.UserPreferencesSyncStatus
import com.welnemex.android.user.network.NetworkUserPreferences
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class UserPreferencesChangeProcessor internal constructor(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val api: UserApi,
    private val userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) : DatabaseItemProcessor<UserPreferences> {

    override fun fetchItems(): Flow<List<UserPreferences>> {
        return userPreferencesLocalDataSource.userPreferencesWithPendingStatus()
            .filterNotNull()
            .map { listOf(it) }
    }

    /**
     * As an expression, this when must cover every sync status, so adding a status forces a
     * decision here.
     */
    override suspend fun processItem(item: UserPreferences): ItemResult = when(item.syncStatus) {
        UserPreferencesSyncStatus.UPDATED -> updateUserPreferences(item)
        UserPreferencesSyncStatus.NONE -> ItemResult.SUCCESS
    }

    private suspend fun updateUserPreferences(item: UserPreferences): ItemResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        val resp = api.updateUserPreferences(welnemexId, NetworkUserPreferences(item.runningBalanceEnabled, item.syncTimestamp)).await()
        // Any code other than 204, even another 2xx, counts as failure and leaves the item
        // pending.
        if (resp.code != 204) {
            defaultApiErrorHandler.handleResponse(resp)
            return ItemResult.FAILURE
        }
        // The pending flag is cleared only after the server accepted the change, keyed by the same
        // timestamp that was sent.
        userPreferencesLocalDataSource.markUserPreferencesAsNotPending(item.syncTimestamp)
        return ItemResult.SUCCESS
    }
}
