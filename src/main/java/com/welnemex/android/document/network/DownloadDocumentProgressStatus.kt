/*
 * Represents a download as either a Float progress update or completion.
 */
package com.welnemex.android.document.network

sealed class DownloadDocumentProgressStatus {
    data class Progress(val progress: Float) : DownloadDocumentProgressStatus()
    object Complete : DownloadDocumentProgressStatus()
}
