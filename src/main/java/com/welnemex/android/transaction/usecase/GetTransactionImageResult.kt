/*
 * Outcome of fetching a transaction image: it either succeeded or failed.
 */
package com.welnemex.android.transaction.usecase

enum class GetTransactionImageResult {
    SUCCESS,
    FAILURE,
}
