package com.welnemex.android.transaction.model

sealed class TransactionImage {
    abstract val transactionId: TransactionId
}

data class UserImageId(val id: String)

/** A receipt the user added; [bitmap] is null until the image's bytes are downloaded. */
data class UserImage(
    val id: UserImageId,
    override val transactionId: TransactionId,
    val bitmap: ByteArray?,
) : TransactionImage()

/** A check image the institution holds, read from the server at [path]. */
data class ProviderImage(
    val id: String,
    override val transactionId: TransactionId,
    val path: String,
) : TransactionImage()

sealed class TransactionImageCheckError {
    object TransactionNotFound : TransactionImageCheckError()
    object GenericError : TransactionImageCheckError()
}

data class GetTransactionImageData(
    val transactionId: TransactionId,
    val transactionImageId: UserImageId,
)
