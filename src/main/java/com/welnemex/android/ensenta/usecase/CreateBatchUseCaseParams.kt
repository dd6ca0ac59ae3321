/*
 * Holds the optional note and the account index for creating a batch.
 */
package com.welnemex.android.ensenta.usecase

public data class CreateBatchUseCaseParams(
    val note: String?,
    val accountIndex: Int
)
