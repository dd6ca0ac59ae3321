package com.welnemex.android.ach.model

/**
 * An ACH transaction can be either a [Credit] or a [Debit]. [NotRecognizedByClient] stands for a
 * transaction type this client does not recognize.
 */
enum class AchBatchRecipientTransactionType {
    Credit,
    Debit,
    /**
     * A `when` over this type must still handle this case.
     */
    NotRecognizedByClient,
}
