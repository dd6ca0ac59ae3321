/*
 * A file transfer is either progressing with a value or completed.
 */
package com.welnemex.conversations.attachment.network

sealed class FileProgressStatus {
    data class Progressing(val progress: Float) : FileProgressStatus()
    object Completed : FileProgressStatus()
}
