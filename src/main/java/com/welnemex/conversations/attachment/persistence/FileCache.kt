package com.welnemex.conversations.attachment.persistence

import arrow.core.Either

import java.io.File

/**
 * Files are addressed by a uniqueId and filename pair. Failures come back as the Left side of
 * Either, not as exceptions. clear and destinationFile return no error value.
 */
interface FileCache {

    /*
    Clear all files from the cache
     */
    suspend fun clear()

    /*
    Delete a single file from the cache
     */
    suspend fun delete(uniqueId: String, filename: String): Either<UnableToDeleteFile, Unit>

    /*
    Returns the destination that a file with the provided uniqueId and filename should be at in the cache
     */
    suspend fun destinationFile(uniqueId: String, filename: String): File

    /*
    Returns the file with the provided uniqueId and filename, if it exists
     */
    suspend fun get(uniqueId: String, filename: String): Either<FileNotFound, File>

    /*
    Saves a file with the provided uniqueId and filename, to cache
     */
    suspend fun save(uniqueId: String, filename: String, fileUri: String): Either<UnableToCopyFile, SavedFile>

    /*
    Writes bytes as a file in the cache, temporarily
     */
    suspend fun saveTemporaryFile(uniqueId: String, filename: String, byteArray: ByteArray): Either<UnableToCopyFile, SavedFile>
}
