/*
 * Plain result markers for the file cache's failures and successes.
 */
package com.welnemex.conversations.attachment.persistence

import java.io.File

object FileNotFound

object UnableToCopyFile

object UnableToDeleteFile

data class SavedFile(val file: File, val filename: String)
