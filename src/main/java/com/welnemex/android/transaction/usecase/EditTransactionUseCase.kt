/*
 * Applies one edit (tags, note, removal of a user image or a new image) to a stored transaction by
 * sending its full resulting state to the server, then copies the accepted change into the local
 * transaction and image stores. run reads the current user and the stored transaction, works out
 * the notes, tags, kept image ids and optional upload, and calls the network service. On success
 * it updates the local row, deletes or adds the image record, and finally waits on the server task
 * id through the task executor. Any failed step returns FAILURE.
 */
package com.welnemex.android.transaction.usecase

import arrow.core.Either
import arrow.core.Some
import arrow.core.computations.nullable
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.UserImageId
import com.welnemex.android.transaction.network.ImageUpload
import com.welnemex.android.transaction.network.TransactionNetworkService
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import java.util.UUID

class EditTransactionUseCase(
    private val transactionNetworkService: TransactionNetworkService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val transactionDao: TransactionDao,
    private val transactionImageDao: TransactionImageDao,
    private val taskExecutor: BusTaskExecutor,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Pair<TransactionId, EditTransactionUseCase.EditType>, EditTransactionUseCase.Result>(dispatchers) {
    /**
     * Each subtype changes one field; every field it does not name is sent again with its stored
     * value.
     */
    sealed class EditType {
        data class EditTags(val newTags: List<String>) : EditType()
        data class EditNote(val newNote: String) : EditType()
        data class RemoveUserImage(val id: UserImageId) : EditType()
        class AddImage(val newImage: ByteArray) : EditType()
    }

    enum class Result {
        SUCCESS, FAILURE
    }

    override suspend fun run(params: Pair<TransactionId, EditType>): Result {
        val (id, type) = params
        val currentUser = requireCurrentUserUseCase.run()
        val welnemexUserId = UserId(currentUser.welnemexId)
        // A transaction missing from the local store ends the edit before any network call.
        val isd = transactionDao.readTransaction(id).orNull()
            ?: return Result.FAILURE
        val userTransactionImages = transactionImageDao.getUserTransactionImages(isd.id)
        // A random UUID makes the upload name unique, and the same name is later the key used to
        // find the server-assigned id in editResult.imageIds.
        val newImage =
            (type as? EditType.AddImage)?.let { ImageUpload("receipt" + UUID.randomUUID(), it.newImage) }

        val accountId = isd.accountId
        // With no note given and none stored, an empty string is sent, so editing only the tags of
        // a transaction without notes still sends notes "".
        val newNotes = (type as? EditType.EditNote)?.newNote ?: (isd.notes.orNull() ?: "")
        val newTags = (type as? EditType.EditTags)?.newTags ?: isd.tags
        // The server gets the whole list of images to keep, so for RemoveUserImage the matching id
        // is left out, and for every other type all existing images are sent.
        val existingImages =
            userTransactionImages.existingUserImages.filter { !(type is EditType.RemoveUserImage && it == type.id.id) }


        val result = transactionNetworkService.editTransaction(
            welnemexUserId,
            accountId,
            id,
            newNotes,
            newTags,
            existingImages,
            newImage
        )

        // A Left result returns FAILURE before anything is written locally.
        val editResult = when (result) {
            is Either.Left -> return Result.FAILURE
            is Either.Right -> result.value
        }
        // The stored row and receipts take what the server now holds, so the screens and the next
        // edit read it.
        transactionDao.updateTransactionWhereNoSyncNeeded(isd.copy(notes = Some(newNotes), tags = newTags))
        (type as? EditType.RemoveUserImage)?.let { transactionImageDao.deleteUserTransactionImage(it.id.id) }

        // Only an AddImage edit reaches this block; the bytes are stored under this transaction
        // and the server's image id.
        if (newImage != null) {
            // Id the server assigned to the uploaded image, or null when it is missing
            nullable {
                editResult.imageIds[newImage.name].bind()
            }?.also {
                transactionImageDao.createUserTransactionImage(id, it, newImage.byteArray)
            } ?: return Result.FAILURE
        }

        // The outcome of the server task decides the result, so FAILURE can be returned after the
        // local stores were already updated.
        return when (taskExecutor.execute(editResult.taskId)) {
            is TaskResult.Success -> Result.SUCCESS
            is TaskResult.Error -> Result.FAILURE
        }
    }
}
