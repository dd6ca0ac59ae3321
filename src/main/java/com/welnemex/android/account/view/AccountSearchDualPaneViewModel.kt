/*
 * Holds the account picked in the dual-pane screen, where null means no selection and clears the
 * details pane.
 */
package com.welnemex.android.account.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnemex.android.account.model.AccountId

internal class AccountSearchDualPaneViewModel : ViewModel() {

    val selectedAccountId = MutableLiveData<AccountId?>()

    fun showAccountDetails(accountId: AccountId?) {
        // postValue may be called from any thread; only the last of several quick posts reaches
        // observers.
        selectedAccountId.postValue(accountId)
    }

    fun removeAccountDetails() {
        selectedAccountId.postValue(null)
    }
}
