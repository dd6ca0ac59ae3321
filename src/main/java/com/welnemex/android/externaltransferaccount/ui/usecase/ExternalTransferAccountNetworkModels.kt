package com.welnemex.android.externaltransferaccount.ui.usecase

import kotlinx.serialization.Serializable

/** A verified account was deleted, together with the scheduled transfers that used it. */
@Serializable
data class NetworkSuccessfulExternalTransferAccountDeletion(val deletedTransfers: List<String>)

/** The account was kept because some of its scheduled transfers could not be deleted. */
@Serializable
data class NetworkFailedExternalTransferAccountDeletion(val deletedTransfers: List<String>)

@Serializable
data class NetworkGetUnmaskedAccountNumberResult(val accountNumber: String)
