package com.welnemex.grip.payment.process.notes

/** The notes screen: whether its texts differ from those saved, and the memo and comment typed. */
data class PaymentNotesModelState(
    val edited: Boolean,
    val memo: String,
    val comment: String,
)
