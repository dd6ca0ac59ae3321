/*
 * Turns the current list of account rows into selection models. It marks the row whose id equals
 * selectedAccount and keys each model by its account id. createModels reads data each time it
 * runs, so the rows follow the list most recently assigned.
 */
package com.welnemex.android.account.presentation.selection

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.presentation.list.AccountListItemViewState
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

/**
 * A simple [RecyclerController] for [AccountSelectionRecyclerModel]s.
 *
 * [selectedAccount] is used to render a check / checkmark on the selected account.
 */
class AccountSelectionController(
    val onAccountClicked: (AccountId) -> Unit,
    val selectedAccount: AccountId
) : RecyclerController() {

    var data by RebuildProperty<List<AccountListItemViewState>>(emptyList())

    /**
     * sortedByDescending on the Boolean puts true before false, so the selected account moves to
     * the top. The sort is stable, so the other rows keep their data order: [A, B(selected), C]
     * becomes [B, A, C]. A model that fails the cast gives null, which sorts last.
     */
    override fun createModels(): List<RecyclerModel<*>> =
        data.map { item ->
            AccountSelectionRecyclerModel(
                item = item,
                clickListener = onAccountClicked,
                isSelected = selectedAccount == item.id
            ).id(item.id.id)
        }.sortedByDescending { (it as? AccountSelectionRecyclerModel)?.isSelected }
}
