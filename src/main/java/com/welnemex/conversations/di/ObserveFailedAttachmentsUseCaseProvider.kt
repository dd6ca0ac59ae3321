/*
 * Provides ObserveFailedAttachmentsUseCase with the untagged AttachmentRepository from the
 * container and builds a new use case on each call of invoke; the binding context passed in must
 * implement DKodeinAware, or the cast throws.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.usecase.ObserveFailedAttachmentsUseCase
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object ObserveFailedAttachmentsUseCaseProvider :
  (NoArgBindingKodein<out Any>) -> ObserveFailedAttachmentsUseCase {
  override fun invoke(kodein: NoArgBindingKodein<out Any>): ObserveFailedAttachmentsUseCase =
    ObserveFailedAttachmentsUseCase(
      (kodein as DKodeinAware).dkodein.Instance(
        TT(object : TypeReference<AttachmentRepository>() {}),
        null
      )
    )
}
