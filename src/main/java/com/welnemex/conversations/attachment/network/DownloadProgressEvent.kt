/*
 * Pairs a download progress value with the attachment it belongs to.
 */
package com.welnemex.conversations.attachment.network

import com.welnemex.conversations.attachment.model.AttachmentId

data class DownloadProgressEvent(val elementId: AttachmentId, val progress: Float)
