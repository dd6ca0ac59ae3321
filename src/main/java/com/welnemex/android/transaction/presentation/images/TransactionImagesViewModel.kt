/*
 * Keeps a transaction's check images and receipts in view state and removes receipts on request.
 * The images come from ObserveTransactionImagesUseCase, observed for the model's lifetime. Each
 * emission replaces both lists and keeps removeFailed. Removal goes through
 * EditTransactionUseCase, which is cleared with the model.
 */
package com.welnemex.android.transaction.presentation.images

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.TransactionImage
import com.welnemex.android.transaction.model.UserImageId
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.transaction.usecase.ObserveTransactionImagesUseCase
import com.welnemex.android.utils.DispatcherProvider

/** The check images, the user's receipts, and whether removing a receipt was refused. */
data class TransactionImagesViewState(
    val checkImages: List<TransactionImage>,
    val receipts: List<TransactionImage>,
    val removeFailed: Boolean,
)

class TransactionImagesViewModel(
    dispatchers: DispatcherProvider,
    private val editTransactionUseCase: EditTransactionUseCase,
    observeTransactionImagesUseCase: ObserveTransactionImagesUseCase,
    private val transactionId: TransactionId,
) : ViewModel() {
    /**
     * Both lists start empty, so the screen shows no images until the first emission.
     */
    val viewState = NonNullMutableLiveData(TransactionImagesViewState(emptyList(), emptyList(), removeFailed = false))

    init {
        // The emission is destructured as check images first, then receipts, so the order of its
        // components decides which list is which.
        observeWithViewModel(observeTransactionImagesUseCase.observe(transactionId), this, dispatchers) { (checkImages, receipts) ->
            viewState.update { it.copy(checkImages = checkImages, receipts = receipts) }
        }
    }

    fun onRemoveReceipt(id: UserImageId) {
        // removeFailed is cleared before each attempt, so an earlier failure stops showing while
        // the new removal runs.
        viewState.update { it.copy(removeFailed = false) }
        // The callback sets removeFailed only on FAILURE; the receipt list itself changes through
        // the observed images, not here.
        editTransactionUseCase.execute(transactionId to EditTransactionUseCase.EditType.RemoveUserImage(id)) { result ->
            viewState.update { it.copy(removeFailed = result == EditTransactionUseCase.Result.FAILURE) }
        }
    }

    override fun onCleared() {
        editTransactionUseCase.clear()
    }
}

class TransactionImagesViewModelFactory(
    private val dispatchers: DispatcherProvider,
    private val editTransactionUseCase: EditTransactionUseCase,
    private val observeTransactionImagesUseCase: ObserveTransactionImagesUseCase,
) {
    fun create(transactionId: TransactionId): ViewModelProvider.Factory = viewModelFactory {
        TransactionImagesViewModel(dispatchers, editTransactionUseCase, observeTransactionImagesUseCase, transactionId)
    }
}
