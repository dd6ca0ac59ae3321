/*
 * Publishes a map from attachment id to transfer progress through a BehaviorProcessor, so
 * subscribers get the whole current map and then every change. Save and remove each build a new
 * map and are synchronized, so concurrent updates do not overwrite each other.
 */
package com.welnemex.conversations.attachment.persistence

import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.ProgressStatus
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** Transfer progress of the attachments moving right now, held in memory. */
class AttachmentProgressRepository {
    private val statuses = BehaviorProcessor.createDefault(emptyMap<AttachmentId, ProgressStatus>())

    fun getAttachmentStatuses(): Flowable<Map<AttachmentId, ProgressStatus>> = statuses

    @Synchronized
    fun saveProgressStatus(attachmentId: AttachmentId, status: ProgressStatus) {
        statuses.onNext(statuses.value.orEmpty() + (attachmentId to status))
    }

    @Synchronized
    fun removeProgressStatus(attachmentId: AttachmentId) {
        statuses.onNext(statuses.value.orEmpty() - attachmentId)
    }
}
