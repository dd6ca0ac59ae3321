package com.welnemex.grip.payment.process.notes

/** The notes step: the memo and the comment of a payment. */
interface PaymentNotesViewModel {
    fun onNotesCancelled()
    fun onMemoUpdated(memo: String?)
    fun onCommentUpdated(comment: String?)
    fun onSaveNotes()
    fun onCancelNotes()
}
