/*
 * Holds an immutable snapshot of what the transaction details screen shows. It covers the
 * transaction, its user and provider images with loading and failure flags, similar transactions,
 * notes, and image upload progress or error. A new state comes from copy, which recomputes derived
 * values from the copied fields.
 */
package com.welnemex.android.transaction.presentation.details

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.ProviderImage
import com.welnemex.android.transaction.model.SimilarDisplayTransaction
import com.welnemex.android.transaction.model.UserImage

data class TransactionDetailsViewState(
    val displayTransaction: DisplayTransaction?,
    val userImages: List<UserImage>,
    val providerImages: List<ProviderImage>,
    val isLoadingImages: Boolean,
    val failedToLoadImages: Boolean,
    val isTransactionConversationsEnabled: Boolean,
    val similarDisplayTransactions: List<SimilarDisplayTransaction>,
    val hasMoreSimilarTransactions: Boolean,
    val displayNotes: String?,
    val showUploadImageProgress: Boolean,
    val uploadImageError: ConfirmationDialogViewState?,
    val isOverThreshold: Boolean,
) {
    /**
     * The value is worked out once, at construction. For example, more similar transactions but
     * over the threshold gives false. It sits outside the constructor, so data-class equality and
     * copy ignore it, and it is only set from its two inputs.
     */
    val showViewAllButton = !isOverThreshold && hasMoreSimilarTransactions
}
