/*
 * Builds a DownloadAttachmentProcessor inside a Kodein binding by resolving each constructor
 * dependency from the binding's container. The object is itself a function, so it can be passed
 * wherever Kodein expects a no-argument factory lambda. Every invoke call performs the lookups
 * again; if any binding is absent, the retrieval fails and no processor is built.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.network.AttachmentService
import com.welnemex.conversations.attachment.persistence.AttachmentProgressRepository
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.sync.processor.DownloadAttachmentProcessor

import io.reactivex.Scheduler

import kotlin.coroutines.CoroutineContext

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object DownloadAttachmentProcessorProvider : (NoArgBindingKodein<*>) -> DownloadAttachmentProcessor {
    override fun invoke(bindingKodein: NoArgBindingKodein<*>): DownloadAttachmentProcessor {
        // Viewing the binding context as DKodeinAware makes the generic instance() extensions
        // resolve dependencies directly from it.
        val kodeinAware: DKodeinAware = bindingKodein
        // Arguments are positional: the Scheduler must be the "computation"-tagged one and the
        // CoroutineContext the "io"-tagged one.
        return DownloadAttachmentProcessor(
            kodeinAware.instance<Scheduler>(tag = "computation"),
            kodeinAware.instance<AttachmentRepository>(),
            kodeinAware.instance<AttachmentProgressRepository>(),
            kodeinAware.instance<AttachmentService>(),
            kodeinAware.instance<FileCache>(),
            kodeinAware.instance<CoroutineContext>(tag = "io")
        )
    }
}
