package com.welnemex.android.document.persistence

import com.welnemex.android.document.model.Document
import java.io.File

/** Where downloaded documents of the current user are kept. */
interface DocumentFileCache {
    fun destinationFile(document: Document): File

    fun isDownloaded(document: Document): Boolean

    fun clear()
}
