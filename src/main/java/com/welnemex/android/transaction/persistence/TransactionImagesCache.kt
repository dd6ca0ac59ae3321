package com.welnemex.android.transaction.persistence

import com.welnemex.android.transaction.model.ProviderImage
import com.welnemex.android.transaction.model.TransactionId

/** The check images last fetched for each transaction; held in memory only. */
class TransactionImagesCache {
    private val images = mutableMapOf<TransactionId, List<ProviderImage>>()

    /** Null, a failed fetch, forgets what was held for the transaction. */
    fun updateImages(transactionId: TransactionId, images: List<ProviderImage>?) {
        synchronized(this.images) {
            if (images == null) this.images.remove(transactionId) else this.images[transactionId] = images
        }
    }

    fun getImageResult(transactionId: TransactionId): List<ProviderImage> =
        synchronized(images) { images[transactionId].orEmpty() }
}
