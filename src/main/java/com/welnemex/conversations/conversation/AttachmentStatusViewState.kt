/*
 * Closed set of states for an attachment transfer: idle, uploading or downloading with a progress
 * value, or a failed upload or download.
 */
package com.welnemex.conversations.conversation

sealed class AttachmentStatusViewState {

    object Idle : AttachmentStatusViewState()

    data class Uploading(val progress: Float) : AttachmentStatusViewState()

    data class Downloading(val progress: Float) : AttachmentStatusViewState()

    object UploadFailed : AttachmentStatusViewState()

    object DownloadFailed : AttachmentStatusViewState()
}
