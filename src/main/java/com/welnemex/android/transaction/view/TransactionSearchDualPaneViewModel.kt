/*
 * Holds the search pane's chosen transaction together with its account, since search results span
 * accounts; a dual-pane screen observes it.
 */
package com.welnemex.android.transaction.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.model.TransactionId

/** The transaction chosen in the search pane, with its account; null shows the empty details pane. */
class TransactionSearchDualPaneViewModel : ViewModel() {
    /**
     * Has no initial value, so observers get nothing until showTransactionDetails is first called;
     * null means no selection.
     */
    val selectedTransaction = MutableLiveData<Pair<AccountId, TransactionId>?>()

    fun showTransactionDetails(transaction: Pair<AccountId, TransactionId>?) {
        selectedTransaction.value = transaction
    }
}

class TransactionSearchDualPaneViewModelFactory : ViewModelProvider.Factory {
    /**
     * Always returns this view model whatever class is requested; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TransactionSearchDualPaneViewModel() as T
}
