/*
 * Loads the accounts when the view model is made and publishes each result as LiveData. Choosing
 * an account starts a new deposit that holds only the account's index and label, with no batch or
 * checks, and sends it to the add-check screen.
 */
package com.welnemex.android.ensenta.deposit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.ensenta.deposit.usecase.DisplayAccount
import com.welnemex.android.ensenta.deposit.usecase.GetDisplayAccountsResult
import com.welnemex.android.ensenta.navigation.EnsentaScreens
import com.welnemex.android.utils.SingleUseCase

/** Lists the accounts a check may be deposited to; choosing one starts the deposit. */
class SelectAccountViewModel(
    private val getDisplayAccountsUseCase: SingleUseCase<Unit, GetDisplayAccountsResult>,
) : ViewModel() {
    val accounts = MutableLiveData<GetDisplayAccountsResult>()
    val navigation = NavigationLiveEvent()

    init {
        load()
    }

    fun load() {
        // Each result replaces the previous value, so calling load again refreshes the list.
        getDisplayAccountsUseCase.execute(Unit) { accounts.value = it }
    }

    fun onAccountChosen(account: DisplayAccount) {
        navigation.navigate(EnsentaScreens.SelectAccount.toAddCheck, EnsentaDepositInProgress(account.accountIndex, account.label))
    }

    override fun onCleared() = getDisplayAccountsUseCase.clear()
}
