package com.welnemex.android.transaction.persistence

import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.TransactionImage
import com.welnemex.android.transaction.model.UserImage
import kotlinx.coroutines.flow.Flow
import java.io.InputStream

interface TransactionImageDao {
    /** The ids of the receipts the user added to the transaction. */
    data class UserTransactionImages(val existingUserImages: List<String>)

    fun getUserTransactionImages(transactionId: TransactionId): UserTransactionImages

    fun observeUserTransactionImages(transactionId: TransactionId): Flow<List<UserImage>>

    fun createUserTransactionImage(transactionId: TransactionId, imageId: String, bitmap: ByteArray)

    fun deleteUserTransactionImage(imageId: String)

    /** Stores the downloaded bytes of an image, unzipping them first when [gzipped]. */
    fun updateBitmap(imageId: String, bitmap: InputStream, gzipped: Boolean)

    fun readTransactionImageByWelnemexId(imageId: String): TransactionImage?
}
