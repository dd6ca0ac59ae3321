package com.welnemex.android.account.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.viewModelFactory

/**
 * The account chosen in the list pane, shown by the details pane; null shows the empty pane.
 */
class AccountDualPaneViewModel : ViewModel() {

    val selectedAccountId = MutableLiveData<AccountId?>()

    fun showAccountDetails(accountId: AccountId?) {
        selectedAccountId.postValue(accountId)
    }
}

class AccountDualPaneViewModelFactory {
    fun create(): ViewModelProvider.Factory = viewModelFactory { AccountDualPaneViewModel() }
}
