/*
 * Builds ViewModelProvider.Factory objects that make a TransactionDetailsViewModel for one
 * transaction. The class holds the use cases and dispatcher provider that all detail screens
 * share. create adds the transaction id for one screen, so one instance of this class can serve
 * many screens.
 */
package com.welnemex.android.transaction.presentation.details

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.transaction.usecase.GetProviderCheckImagesUseCase
import com.welnemex.android.transaction.usecase.ObserveTransactionDetailsStateUseCase
import com.welnemex.android.utils.DispatcherProvider

class TransactionDetailsViewModelFactory(
    private val observeTransactionDetailsStateUseCase: ObserveTransactionDetailsStateUseCase,
    private val getProviderCheckImagesUseCase: GetProviderCheckImagesUseCase,
    private val editTransactionUseCase: EditTransactionUseCase,
    private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Each call returns a new factory tied to the given id. The lambda passed to viewModelFactory
     * builds the view model from the stored dependencies plus that id.
     */
    fun create(transactionId: TransactionId): ViewModelProvider.Factory =
        viewModelFactory {
            // The arguments are positional, so their order must match the
            // TransactionDetailsViewModel constructor. transactionId sits between the threshold
            // use case and dispatchers.
            TransactionDetailsViewModel(
                observeTransactionDetailsStateUseCase,
                getProviderCheckImagesUseCase,
                editTransactionUseCase,
                isUserOverAccountThresholdUseCase,
                transactionId,
                dispatchers,
            )
        }
}
