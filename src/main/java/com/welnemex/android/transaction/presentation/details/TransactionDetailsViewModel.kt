/*
 * Keeps the transaction details screen's state in one LiveData and feeds it from three sources:
 * the observed transaction details, a fetch of provider check images, and the account-threshold
 * flow. Each callback copies only its own fields into the current state, so updates from different
 * sources do not overwrite each other. The provider image fetch starts from the details observer
 * and can be retried by the screen. Image uploads toggle a progress flag and, on failure, set an
 * error dialog state that the dialog callbacks clear.
 */
package com.welnemex.android.transaction.presentation.details

import androidx.lifecycle.ViewModel
import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.transaction.usecase.GetProviderCheckImagesUseCase
import com.welnemex.android.transaction.usecase.ObserveTransactionDetailsStateUseCase
import com.welnemex.android.utils.DispatcherProvider

internal class TransactionDetailsViewModel(
    private val observeTransactionDetailsStateUseCase: ObserveTransactionDetailsStateUseCase,
    private val getProviderCheckImagesUseCase: GetProviderCheckImagesUseCase,
    private val editTransactionUseCase: EditTransactionUseCase,
    private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    private val transactionId: TransactionId,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Set before the first fetch starts, so later emissions from the details observer never start
     * another fetch. After that, only onRetryImagesFetch fetches again, even if the first fetch
     * failed.
     */
    var hasFetchedProviderImages: Boolean = false

    /**
     * Fired on each None emission from the details observer.
     */
    val transactionNotFound = SingleLiveEvent<Unit>()

    /**
     * Holds empty or false values until the details observer first emits Some.
     */
    val viewState: NonNullMutableLiveData<TransactionDetailsViewState> =
        NonNullMutableLiveData(
            TransactionDetailsViewState(
                displayTransaction = null,
                userImages = emptyList(),
                providerImages = emptyList(),
                isLoadingImages = false,
                failedToLoadImages = false,
                isTransactionConversationsEnabled = false,
                similarDisplayTransactions = emptyList(),
                hasMoreSimilarTransactions = false,
                displayNotes = null,
                showUploadImageProgress = false,
                uploadImageError = null,
                isOverThreshold = false,
            )
        )

    init {
        // Each emission is an Option: None means the transaction is missing, and Some carries the
        // latest details state.
        observeTransactionDetailsStateUseCase.observe(transactionId) { option ->
            when (option) {
                is None -> {
                    transactionNotFound.call()
                }
                is Some -> {
                    val state = option.value
                    viewState.update {
                        // Provider images, loading and failure flags, upload fields and
                        // isOverThreshold are left as they were, since other callbacks own them.
                        // Notes become null when the transaction's notes are empty.
                        it.copy(
                            displayTransaction = state.displayTransaction,
                            userImages = state.userImages,
                            isTransactionConversationsEnabled = state.isTransactionConversationsEnabled,
                            similarDisplayTransactions = state.similarDisplayTransactions,
                            hasMoreSimilarTransactions = state.hasMoreSimilarTransactions,
                            displayNotes = state.displayTransaction.transaction.notes.orNull(),
                        )
                    }
                    // Example: if the first emission has checkImagesEnabled false, nothing is
                    // fetched. A later emission with it true starts the fetch and sets the flag.
                    if (hasFetchedProviderImages.not() && state.checkImagesEnabled) {
                        hasFetchedProviderImages = true
                        fetchProviderImages(state.displayTransaction.account.id)
                    }
                }
            }
        }

        // Updates only isOverThreshold on each value from the threshold flow.
        observeWithViewModel(
            flow = isUserOverAccountThresholdUseCase.observe(),
            viewModel = this,
            dispatchers = dispatchers
        ) { isOverThreshold ->
            viewState.update {
                it.copy(
                    isOverThreshold = isOverThreshold,
                )
            }
        }
    }

    /**
     * Cancels any previous work and attempts to fetch from the the provider function again
     */
    fun onRetryImagesFetch() {
        // Does nothing until a transaction has loaded, because the account id comes from the
        // displayed transaction.
        viewState.value.displayTransaction?.account?.id?.let { accountId ->
            fetchProviderImages(accountId)
        }
    }

    private fun fetchProviderImages(accountId: AccountId) {
        // Show loading state for provider images
        viewState.update {
            // Clearing the failure flag here hides an earlier error while a retry runs.
            it.copy(
                isLoadingImages = true,
                failedToLoadImages = false,
            )
        }
        // Any earlier fetch is cancelled before the new one starts, which the retry path relies
        // on.
        getProviderCheckImagesUseCase.cancelExistingWork()
        getProviderCheckImagesUseCase.execute(GetProviderCheckImagesUseCase.Params(accountId, transactionId)) { result ->
            when (result) {
                is Either.Right -> {
                    viewState.update {
                        it.copy(
                            providerImages = result.value,
                            isLoadingImages = false,
                        )
                    }
                }
                is Either.Left -> {
                    // On failure, any provider images already shown are kept and only the flags
                    // change.
                    viewState.update {
                        it.copy(
                            isLoadingImages = false,
                            failedToLoadImages = true,
                        )
                    }
                }
            }
        }
    }

    fun addLocalImageByteArray(array: ByteArray) {
        viewState.update {
            it.copy(
                showUploadImageProgress = true,
            )
        }
        // The edit is sent as a pair of the screen's transaction id and an add-image edit that
        // carries the raw bytes.
        val editAddImage = transactionId to EditTransactionUseCase.EditType.AddImage(array)
        // The progress flag is cleared for both results before the result is checked.
        editTransactionUseCase.execute(editAddImage) { result ->
            viewState.update {
                it.copy(
                    showUploadImageProgress = false,
                )
            }
            when (result) {
                EditTransactionUseCase.Result.SUCCESS -> {
                    // no-op
                }
                // Sets a dialog state; it stays until onDialogDismissed resets it to null.
                EditTransactionUseCase.Result.FAILURE -> {
                    viewState.update {
                        it.copy(
                            uploadImageError = ConfirmationDialogViewState(
                                title = StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_on_our_end),
                                message = StringProvider.stringProviderForResource(R.string.please_try_again),
                                positiveButton = StringProvider.stringProviderForResource(R.string.ok),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * The button is not checked, so every button closes the dialog.
     */
    fun onDialogButtonClicked(button: DialogButton) {
        onDialogDismissed()
    }

    fun onDialogDismissed() {
        viewState.update {
            it.copy(
                uploadImageError = null,
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears each of the three callback-based use cases when the ViewModel is destroyed.
        observeTransactionDetailsStateUseCase.clear()
        getProviderCheckImagesUseCase.clear()
        editTransactionUseCase.clear()
    }
}
