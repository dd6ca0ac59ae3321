/*
 * The server's list of check-image ids, each with its transaction id.
 */
package com.welnemex.android.transaction.network

data class NetworkTransactionCheckImages(
    val checkImages: List<NetworkCheckImage>,
) {
    data class NetworkCheckImage(
        val id: String,
        val transactionId: String,
    )
}
