/*
 * Keeps attachment files in app-private storage, naming each one "<current user
 * id>-<uniqueId>-<filename>" so that files for different users can share one directory. Content
 * arrives either from a content URI, which goes to the attachments directory, or from a byte
 * array, which goes to the temp directory. Both sources go through createOrOverwriteFile, which
 * replaces any existing file and syncs the new bytes to disk. Copy failures are caught and
 * reported as UnableToCopyFile. Every path is built from the current user id, so the same
 * arguments can resolve to a different file after that user changes.
 */
package com.welnemex.conversations.di

import android.content.Context
import android.net.Uri
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.attachment.persistence.FileNotFound
import com.welnemex.conversations.attachment.persistence.SavedFile
import com.welnemex.conversations.attachment.persistence.UnableToCopyFile
import com.welnemex.conversations.attachment.persistence.UnableToDeleteFile
import com.welnemex.conversations.common.persistence.UserRepository
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class AndroidFileCache(
    private val context: Context,
    private val userRepository: UserRepository
) : FileCache {

    override suspend fun get(
        uniqueId: String,
        filename: String
    ): Either<FileNotFound, File> {
        val file = getInternalFile(uniqueId, filename, attachmentDirectory())
        return if (file.exists()) file.right() else FileNotFound.left()
    }

    override suspend fun save(
        uniqueId: String,
        filename: String,
        fileUri: String
    ): Either<UnableToCopyFile, SavedFile> =
        Either.catch {
            val uri = Uri.parse(fileUri)
            // The !! turns a null stream into an exception, which Either.catch maps to
            // UnableToCopyFile like any I/O failure.
            val stream = context.contentResolver.openInputStream(uri)!!
            // use closes the source stream however the copy ends.
            val file = stream.use {
                createOrOverwriteFile(
                    uniqueId,
                    filename,
                    stream,
                    attachmentDirectory()
                )
            }
            SavedFile(file, filename)
        }.mapLeft {
            UnableToCopyFile
        }

    override suspend fun delete(uniqueId: String, filename: String): Either<UnableToDeleteFile, Unit> {
        val file = getInternalFile(uniqueId, filename, attachmentDirectory())
        file.delete()
        // The result of delete is ignored and success is judged by existence, so deleting a file
        // that was never there also returns Right.
        return if (file.exists()) {
            UnableToDeleteFile.left()
        } else {
            Unit.right()
        }
    }

    override suspend fun clear() {
        attachmentDirectory().listFiles()?.forEach {
            // The prefix includes the hyphen, so user "4" matches "4-m1-a.png" but not
            // "42-m1-a.png". Files in the temp directory are not removed.
            if (it.name.startsWith("${userRepository.getCurrentUserIdSync().id}-")) {
                it.delete()
            }
        }
    }

    /**
     * Only builds the path; the file is neither created nor checked.
     */
    override suspend fun destinationFile(uniqueId: String, filename: String): File =
        getInternalFile(uniqueId, filename, attachmentDirectory())

    private suspend fun createOrOverwriteFile(
        uniqueId: String,
        filename: String,
        inputStream: InputStream,
        directory: File
    ): File {
        val file = getInternalFile(uniqueId, filename, directory)
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        FileOutputStream(file).use {
            inputStream.copyTo(it)
            inputStream.close()
            it.flush()
            // Syncing forces the bytes to storage before the SavedFile is returned.
            it.fd.sync()
        }
        return file
    }

    private fun attachmentDirectory(): File {
        val directory = File(context.filesDir, "attachments")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }

    private fun temporalDirectory(): File {
        val directory = File(context.filesDir, "temp")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }

    /**
     * For example, user "7", uniqueId "m1" and filename "a.png" give "7-m1-a.png".
     */
    private suspend fun getInternalFile(uniqueId: String, filename: String, directory: File): File =
        File(directory, "${userRepository.getCurrentUserIdSync().id}-$uniqueId-$filename")

    override suspend fun saveTemporaryFile(uniqueId: String, filename: String, byteArray: ByteArray): Either<UnableToCopyFile, SavedFile> =
        Either.catch {
            // The bytes are wrapped in a stream so they can use the same write path as URI
            // content.
            val inputStream = ByteArrayInputStream(byteArray)
            val file =
                createOrOverwriteFile(
                    uniqueId,
                    filename,
                    inputStream,
                    temporalDirectory()
                )
            SavedFile(file, filename)
        }.mapLeft {
            UnableToCopyFile
        }
}
