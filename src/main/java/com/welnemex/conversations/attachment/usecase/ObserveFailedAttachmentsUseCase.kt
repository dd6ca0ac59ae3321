/*
 * Turns the repository's stream of attachment lists into a stream of newly failed attachments.
 * Each sampled list is folded by scan into a ScanData that pairs the list with the failures found
 * against the previous list, so every result depends on the prior emission.
 */
package com.welnemex.conversations.attachment.usecase

import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.model.isInlined
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.scan

/**
 * Emits the non-inlined [Attachment]s whose status has just become [AttachmentStatus.Failed],
 * either after having been [AttachmentStatus.Pending] or on their first appearance.
 *
 * The attachments are sampled every 500 milliseconds, and only non-empty lists are emitted.
 */
class ObserveFailedAttachmentsUseCase(private val attachmentRepository: AttachmentRepository) {

    /**
     * The first real scan output is compared against the empty seed, so every failed attachment in
     * it looks newly added. Dropping that output along with the seed keeps failures that exist
     * when observation starts from being reported. For example, a first list holding a Failed A
     * yields [A], which is discarded.
     */
    fun observe(): Flow<List<Attachment>> =
        attachmentRepository.getAttachments()
            .sample(500L)
            .scan(ScanData(emptyList(), emptyList())) { scanData: ScanData, currentAttachments: List<Attachment> ->
                ScanData(
                    newlyFailedAttachments =
                        calculateFailedAttachments(scanData, currentAttachments),
                    allAttachments = currentAttachments
                )
            }
            .drop(2) // Skip the initial seed and the first loaded list
            .map { scanData -> scanData.newlyFailedAttachments }
            .filter { it.isNotEmpty() }

    private fun calculateFailedAttachments(
        scanData: ScanData,
        currentAttachments: List<Attachment>
    ): List<Attachment> = currentAttachments.filter { current ->
        val previous = scanData.allAttachments.getAttachment(current.attachmentId)

        // A previous Pending and a current Failed counts as a new failure, while Failed followed
        // by Failed does not, so each failure is reported once until the status changes again.
        val wasPreviouslyPending = previous?.status is AttachmentStatus.Pending
        val wasNewlyAdded = previous == null

        !current.isInlined
            && current.status is AttachmentStatus.Failed
            && (wasPreviouslyPending || wasNewlyAdded)
    }

    /**
     * This is a linear search, run once for each current attachment.
     */
    private fun List<Attachment>.getAttachment(id: AttachmentId) =
        this.find { it.attachmentId == id }

    /**
     * This holds the full latest list so the next emission has something to compare against.
     */
    private data class ScanData(
        val newlyFailedAttachments: List<Attachment>,
        val allAttachments: List<Attachment>
    )
}
