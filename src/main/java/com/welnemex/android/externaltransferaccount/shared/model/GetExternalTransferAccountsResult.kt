package com.welnemex.android.externaltransferaccount.shared.model

import com.welnemex.android.externaltransferaccount.pending.network.NetworkPendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.network.NetworkExternalTransferAccount
import kotlinx.serialization.Serializable

/** The user's external accounts, not yet verified and verified. */
@Serializable
data class GetExternalTransferAccountsResult(
    val pending: List<NetworkPendingExternalTransferAccount>,
    val verified: List<NetworkExternalTransferAccount>,
)
