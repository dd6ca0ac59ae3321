/*
 * A serializable record of one offset account's pseudoName, account number and account type, all
 * held as strings.
 */
package com.welnemex.android.ach.network

import kotlinx.serialization.Serializable

@Serializable
data class NetworkAchOffsetAccount(
    val pseudoName: String,
    val accountNumber: String,
    val accountType: String,
)
