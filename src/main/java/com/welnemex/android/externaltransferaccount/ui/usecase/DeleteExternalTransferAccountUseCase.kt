/*
 * Deletes an external transfer account on the server, then applies the result to local storage.
 * Left holds a pending account id and Right a verified one. Both paths call the API for the
 * current user, await the response and branch on its HTTP status. Local data is removed only after
 * the server reports success, and a verified deletion also clears the transfers the server lists
 * as deleted.
 */
package com.welnemex.android.externaltransferaccount.ui.usecase

import arrow.core.Either

import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class DeleteExternalTransferAccountUseCase(
	private val api: ExternalTransferAccountsApi,
	private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
	private val pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
	private val externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
	private val transferLocalDataSource: TransferLocalDataSource,
	private val defaultErrorHandler: DefaultApiErrorHandler
) {

	/**
	 * FAILED_TO_DELETE_TRANSFERS is returned only when a verified deletion gets a 400 with a
	 * readable body, and in that case the account stays stored locally.
	 */
	enum class Result {
		SUCCESS,
		FAILURE,
		FAILED_TO_DELETE_TRANSFERS
	}

	suspend fun run(
		eitherAccountId: Either<PendingExternalTransferAccountId, ExternalTransferAccountId>
	): Result {
		// The current user's id is read before branching, so both delete calls act for that user.
		val welnemexId = requireCurrentUserUseCase.run().welnemexId
		return when (eitherAccountId) {
			is Either.Left -> deletePendingAccount(eitherAccountId.value, welnemexId)
			is Either.Right -> deleteVerifiedAccount(eitherAccountId.value, welnemexId)
		}
	}

	private suspend fun deletePendingAccount(pendingAccountId: PendingExternalTransferAccountId, userWelnemexId: String): Result {
		val response = api.deletePendingExternalTransferAccount(userWelnemexId, pendingAccountId.id).await()
		// Only 204 counts as success here. Any other code, including 200, goes to the shared error
		// handler, and nothing is removed locally.
		if (response.code != 204) {
			defaultErrorHandler.handleResponse(response)
			return Result.FAILURE
		}
		pendingExternalTransferAccountLocalDataSource.deleteAccount(pendingAccountId)
		return Result.SUCCESS
	}

	private suspend fun deleteVerifiedAccount(
		verifiedAccountId: ExternalTransferAccountId,
		userWelnemexId: String
	): Result {
		val response = api.deleteExternalTransferAccount(
			userWelnemexId,
			verifiedAccountId.id
		).await()
		return when (response.code) {
			200 -> {
				// Either.catch wraps body parsing, so an exception while reading the body becomes
				// FAILURE and no local data is touched.
				Either.catch { response.body(NetworkSuccessfulExternalTransferAccountDeletion::class.java) }
					.fold(
						{ Result.FAILURE },
						{
							it.deletedTransfers.forEach {
								transferLocalDataSource.deleteTransfer(TransferId(it))
							}
							// The account row is removed after its transfers, and only on this 200
							// path.
							externalTransferAccountLocalDataSource.deleteAccount(verifiedAccountId)
							Result.SUCCESS
						}
					)
			}
			400 -> {
				// Remove the transfers that were deleted, but report that some could not be deleted.
				Either.catch { response.body(NetworkFailedExternalTransferAccountDeletion::class.java) }
					.fold(
						{ Result.FAILURE },
						{
							it.deletedTransfers.forEach {
								transferLocalDataSource.deleteTransfer(TransferId(it))
							}
							Result.FAILED_TO_DELETE_TRANSFERS
						}
					)
			}
			else -> {
				defaultErrorHandler.handleResponse(response)
				Result.FAILURE
			}
		}
	}

}
