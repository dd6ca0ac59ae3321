/*
 * Builds the account search result list: the four properties use the RebuildProperty delegate, and
 * createModels turns data into one AccountListRecyclerModel per account, passing clickListener to
 * each row.
 */
package com.welnemex.android.account.presentation.search

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.presentation.list.AccountListItemViewState
import com.welnemex.android.account.presentation.list.AccountListRecyclerModel
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.sync.model.SyncStatus

class AccountSearchController(
  private val clickListener: (id: AccountId) -> Unit,
): RecyclerController() {

  var data: List<AccountListItemViewState> by RebuildProperty(emptyList())
  var isLoading: Boolean by RebuildProperty(true)
  var syncStatus: Map<AccountId, SyncStatus> by RebuildProperty(emptyMap())
  var selectedAccountId: AccountId? by RebuildProperty(null)

  /**
   * Each model's id is the account's raw id. The selected flag is true only for the row whose id
   * matches selectedAccountId, so no row is selected while it is null. The last argument is false
   * just for the row at index 0.
   */
  override fun createModels(): List<RecyclerModel<*>> = data.mapIndexed { index, it ->
    AccountListRecyclerModel(
      it,
      clickListener,
      null,
      selectedAccountId == it.id,
      index != 0,
    ).id(it.id.id)
  }
}
