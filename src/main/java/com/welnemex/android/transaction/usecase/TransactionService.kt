/*
 * Exposes a transaction's stored receipts and fills in missing image bytes from the server. Bytes
 * are written through the image dao, whose observation then emits again with them. The downloads
 * run inline in the stream, in order, before each list reaches its collector.
 */
package com.welnemex.android.transaction.usecase

import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.UserImage
import com.welnemex.android.transaction.network.TransactionApi
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.GripBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * The receipts of a transaction as stored; a receipt whose bytes are not stored yet is downloaded
 * once it is seen, and stored, which makes the stream emit again.
 */
class TransactionService(
    private val api: TransactionApi,
    private val userId: () -> UserId,
    private val transactionDao: TransactionDao,
    private val transactionImageDao: TransactionImageDao,
    private val bus: GripBus,
) {
    fun observeUserImages(transactionId: TransactionId): Flow<List<UserImage>> =
        transactionImageDao.observeUserTransactionImages(transactionId).onEach { images ->
            images.filter { it.bitmap == null }.forEach { downloadImage(it) }
        }

    private suspend fun downloadImage(image: UserImage) {
        // With no stored transaction there is no account id for the request, so this receipt is
        // skipped.
        val accountId = transactionDao.readTransaction(image.transactionId).orNull()?.accountId ?: return
        val response = api.getTransactionImage(userId().id, accountId.id, image.transactionId.id, image.id.id).await()
        // Only a 200 response stores bytes; any other code leaves the bitmap null.
        if (response.code == 200) {
            // Every Content-Encoding value is checked case-insensitively, and the flag tells the
            // dao whether the body is gzip data.
            val gzipped = response.headers.values("Content-Encoding").any { it.equals("gzip", ignoreCase = true) }
            transactionImageDao.updateBitmap(image.id.id, response.bodyAsInputStream(), gzipped)
        }
    }
}
