/*
 * Holds the transaction chosen in the list pane, which the dual-pane fragment observes to swap its
 * details pane.
 */
package com.welnemex.android.transaction.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.transaction.model.TransactionId

/** The transaction chosen in the list pane; null shows the empty details pane. */
class TransactionDualPaneViewModel : ViewModel() {
    /**
     * Starts with no value, so observers hear nothing until showTransactionDetails is first
     * called.
     */
    val selectedTransactionId = MutableLiveData<TransactionId?>()

    fun showTransactionDetails(transactionId: TransactionId?) {
        selectedTransactionId.value = transactionId
    }
}

class TransactionDualPaneViewModelFactory : ViewModelProvider.Factory {
    /**
     * Returns this view model whatever class is asked for; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TransactionDualPaneViewModel() as T
}
