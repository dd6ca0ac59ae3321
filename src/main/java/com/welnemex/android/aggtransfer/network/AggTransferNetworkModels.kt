package com.welnemex.android.aggtransfer.network

import kotlinx.serialization.Serializable

@Serializable
data class SelectTransferClass(val transferClass: String)

@Serializable
data class SelectFromTransferAccount(val transferAccountId: String)

@Serializable
data class SelectToTransferInformation(
    val toAccountId: String,
    val amount: String,
    val underlyingAccountTransferType: String?,
)

/** The user confirmed the reviewed transfer; the body carries nothing else. */
@Serializable
class ConfirmAccountToAccountTransfer
