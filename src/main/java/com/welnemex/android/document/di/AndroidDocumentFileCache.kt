package com.welnemex.android.document.di

import android.content.Context
import com.welnemex.android.document.model.Document
import com.welnemex.android.document.persistence.DocumentFileCache
import java.io.File
import java.util.UUID

/** Keeps each local user's documents in their own folder of the app's cache. */
class AndroidDocumentFileCache(
    context: Context,
    localUserId: UUID,
) : DocumentFileCache {
    /**
     * Uses a separate folder for each local user, so clear touches only this user's files.
     */
    private val directory = File(File(context.cacheDir, "documents"), localUserId.toString())

    override fun destinationFile(document: Document): File = File(directory, "${document.id}.pdf")

    /**
     * isFile is false both for a missing path and for a directory.
     */
    override fun isDownloaded(document: Document): Boolean = destinationFile(document).isFile

    override fun clear() {
        // Removes the folder itself as well, so whatever writes a destination file afterwards must
        // recreate its parent folders first.
        directory.deleteRecursively()
    }
}
