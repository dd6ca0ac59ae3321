package com.welnemex.android.transaction.network.mappers

import com.welnemex.android.transaction.model.ProviderImage
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.network.NetworkTransactionCheckImages

/** Each check image is read from the server under the user, account and transaction it belongs to. */
fun List<NetworkTransactionCheckImages.NetworkCheckImage>.toDomain(
    welnemexId: String,
    accountId: String,
): List<ProviderImage> = map {
    ProviderImage(
        id = it.id,
        transactionId = TransactionId(it.transactionId),
        path = "users/$welnemexId/accounts/$accountId/transactions/${it.transactionId}/checkImages/${it.id}",
    )
}
