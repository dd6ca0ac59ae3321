package com.welnemex.android.externaltransferaccount.pending.usecase

import kotlinx.serialization.Serializable

/** The new account as it is sent; the type is "Checking" or "Savings". */
@Serializable
data class NetworkCreateExternalAccountRequest(
    val routingNumber: String,
    val accountNumber: String,
    val name: String,
    val externalTransferAccountType: String,
)

/** The body of a refused creation (400): the name of the error. */
@Serializable
data class NetworkCreateExternalTransferAccountFailureResponse(val error: String)

/** The two micro-deposit amounts the user read on the other bank's statement. */
@Serializable
data class NetworkMicroDepositVerificationRequest(
    val amountOne: String,
    val amountTwo: String,
)

/** The institution a routing number belongs to. */
@Serializable
data class NetworkRoutingNumberValidationResult(val institutionName: String)
