/*
 * Holds one batch's detail for kotlinx.serialization, including offset accounts, debit and credit
 * totals kept as strings, and the pre-init result.
 */
package com.welnemex.android.ach.network

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any property other than preInitMessage is missing; preInitMessage becomes null
 * when absent.
 */
@Serializable
internal data class NetworkAchBatchDetail(
    val offsetAllowed: Boolean,
    val offsetAccounts: List<NetworkAchOffsetAccount>,
    val batchId: String,
    val name: String,
    val code: String,
    val companyName: String,
    val totalDebits: String,
    val totalCredits: String,
    val preInitSuccess: Boolean,
    val preInitMessage: String? = null,
)
