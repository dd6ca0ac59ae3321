/*
 * Creates an UploadAttachmentProcessor from a Kodein binding context by resolving its seven
 * constructor dependencies. It shares the download provider's wiring and adds a DateTimeFactory as
 * the sixth argument. The Scheduler comes from the "computation" tag and the CoroutineContext from
 * the "io" tag, while the others resolve by type alone. Lookups run on each invoke, and if any
 * binding is absent, no processor is returned.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.network.AttachmentService
import com.welnemex.conversations.attachment.persistence.AttachmentProgressRepository
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.attachment.persistence.FileCache
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.sync.processor.UploadAttachmentProcessor

import io.reactivex.Scheduler

import kotlin.coroutines.CoroutineContext

import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object UploadAttachmentProcessorProvider : (NoArgBindingKodein<*>) -> UploadAttachmentProcessor {
    override fun invoke(bindingKodein: NoArgBindingKodein<*>): UploadAttachmentProcessor {
        val kodeinAware: DKodeinAware = bindingKodein
        // Order is positional; the DateTimeFactory must stay between FileCache and the coroutine
        // context.
        return UploadAttachmentProcessor(
            kodeinAware.instance<Scheduler>(tag = "computation"),
            kodeinAware.instance<AttachmentRepository>(),
            kodeinAware.instance<AttachmentProgressRepository>(),
            kodeinAware.instance<AttachmentService>(),
            kodeinAware.instance<FileCache>(),
            kodeinAware.instance<DateTimeFactory>(),
            kodeinAware.instance<CoroutineContext>(tag = "io")
        )
    }
}
