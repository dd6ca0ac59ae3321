/*
 * Loads the account list once, sorted for display, and lets the user rearrange it in memory until
 * save. Moves only change the local list. Saving turns each position into a sort index and sends
 * it through the reorder use case. On the result it either navigates back or raises a one-shot
 * error event, and it clears isSaving in both cases.
 */
package com.welnemex.android.account.presentation.reorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.network.UpdateAccountsRequest
import com.welnemex.android.account.usecase.AccountListReorderUseCase
import com.welnemex.android.account.usecase.ObservingAccountListModelStateUseCase
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.take

/**
 * The user's shown accounts in their current order; moves rearrange them and save sends the new
 * order, one sort index per position.
 */
class AccountReorderViewModel(
    accountListUseCase: ObservingAccountListModelStateUseCase,
    private val reorderAccountsUseCase: AccountListReorderUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Stays empty until the first list model arrives.
     */
    val accounts = NonNullMutableLiveData<List<Account>>(emptyList())
    val isSaving = NonNullMutableLiveData(false)
    val showSaveError = SingleLiveEvent<Unit>()
    val navigation = NavigationLiveEvent()

    init {
        // take(1) uses only the first model, so later changes to stored accounts do not overwrite
        // an order the user is editing.
        accountListUseCase.observe().take(1).observeWithViewModel(this, dispatchers) { model ->
            accounts.value = model.activeAccounts.sortedWith(AccountComparator(model.primaryInstitution.id))
        }
    }

    fun onAccountMoved(from: Int, to: Int) {
        val reordered = accounts.value.toMutableList()
        // The item is removed and then inserted at the new index; for example [A,B,C,D] with from
        // 0 and to 2 becomes [B,C,A,D]. An index out of range throws.
        reordered.add(to, reordered.removeAt(from))
        // A new list is assigned so that observers are notified.
        accounts.value = reordered
    }

    fun onSaveClicked() {
        isSaving.value = true
        val request = UpdateAccountsRequest(
            accounts.value.mapIndexed { index, account -> UpdateAccountsRequest.Account(account.id, index) },
        )
        // isSaving is reset before the result is handled, whether the result is success or
        // failure.
        reorderAccountsUseCase.execute(request) { result ->
            isSaving.value = false
            when (result) {
                AccountListReorderUseCase.Result.SUCCESS -> navigation.navigateBack()
                AccountListReorderUseCase.Result.FAILURE -> showSaveError.call()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        reorderAccountsUseCase.clear()
    }

    class Factory(
        private val accountListUseCase: ObservingAccountListModelStateUseCase,
        private val reorderAccountsUseCase: AccountListReorderUseCase,
        private val dispatcherProvider: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory =
            viewModelFactory { AccountReorderViewModel(accountListUseCase, reorderAccountsUseCase, dispatcherProvider) }
    }
}
