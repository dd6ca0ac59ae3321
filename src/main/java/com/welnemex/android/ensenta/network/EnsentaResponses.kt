/*
 * Gives each API call its own sealed outcome: one or more success forms, and a nested Error
 * holding EnsentaSessionExpired and Unknown. For accounts and submit, Error also holds one case
 * that carries the server's message. Callers branch on these values instead of on status codes or
 * exceptions.
 */
package com.welnemex.android.ensenta.network

import com.welnemex.android.ensenta.model.Batch
import com.welnemex.android.ensenta.model.BatchItemProcessingResult
import com.welnemex.android.ensenta.model.Deposit
import com.welnemex.android.ensenta.model.EnsentaAccount

sealed class GetDepositHistoryResponse {
    data class Success(val deposits: List<Deposit>) : GetDepositHistoryResponse()
    sealed class Error : GetDepositHistoryResponse() {
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}

sealed class GetAccountsResponse {
    data class Success(
        val accounts: List<EnsentaAccount>,
        val endorsementMessage: String?,
        val limitMessages: List<String>,
    ) : GetAccountsResponse()
    sealed class Error : GetAccountsResponse() {
        /**
         * Produced on a 403 only when the server's message could be read;
         * GetDisplayAccountsSingleUseCase carries the text on to its own UserBlocked.
         */
        data class UserBlocked(val message: String) : Error()
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}

sealed class PostBatchResponse {
    data class Success(val batch: Batch) : PostBatchResponse()
    sealed class Error : PostBatchResponse() {
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}

/**
 * Both success forms mean the check was stored. A reply body that fails to decode gives Unknown,
 * not SuccessfulSubmission.
 */
sealed class PostBatchItemResponse {
    /** The check was taken and already read. */
    data class SuccessfulSubmissionAndProcessing(val result: BatchItemProcessingResult) : PostBatchItemResponse()
    /** The check was taken; it is read later (see the batch and item status). */
    object SuccessfulSubmission : PostBatchItemResponse()
    sealed class Error : PostBatchItemResponse() {
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}

sealed class UpdateBatchItemResponse {
    data class Success(val result: BatchItemProcessingResult) : UpdateBatchItemResponse()
    sealed class Error : UpdateBatchItemResponse() {
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}

sealed class DeleteBatchItemResponse {
    /**
     * Deletion yields nothing beyond success; no reply body is read.
     */
    object Success : DeleteBatchItemResponse()
    sealed class Error : DeleteBatchItemResponse() {
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}

sealed class GetBatchStatusResponse {
    /**
     * Numbers of the batch items the server has processed; getBatchItem reads the result of one
     * item.
     */
    data class Success(val processedItemNumbers: List<Int>) : GetBatchStatusResponse()
    sealed class Error : GetBatchStatusResponse() {
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}

sealed class GetBatchItemResponse {
    data class Success(val result: BatchItemProcessingResult) : GetBatchItemResponse()
    sealed class Error : GetBatchItemResponse() {
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}

sealed class SubmitBatchResponse {
    /**
     * Holds the Deposit the submitted checks became, with its receipt number and current amount.
     */
    data class Success(val result: Deposit) : SubmitBatchResponse()
    sealed class Error : SubmitBatchResponse() {
        /**
         * Holds the server's message from a 422 reply.
         */
        data class LimitExceeded(val message: String) : Error()
        object EnsentaSessionExpired : Error()
        object Unknown : Error()
    }
}
