/*
 * Turns picked content URIs into attachment descriptions by asking the content resolver about each
 * one in turn. For each URI it takes the MIME type, reads the name and size from the first cursor
 * row, and then asks imageSize for pixel dimensions.
 */
package com.welnemex.conversations.conversation.usecase

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.conversations.attachment.model.AttachmentFileInfo
import com.welnemex.conversations.attachment.model.Size
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Reads what the checks need about each picked file: its display name, size, type and, for
 * images, the pixel size. A file the resolver cannot describe is left out.
 */
class GetFileInfoUseCase(
    private val context: Context,
    ioContext: CoroutineContext,
    uiContext: CoroutineContext,
    logger: Logger,
    parentJob: Job,
) : SingleUseCase<List<Uri>, List<AttachmentFileInfo>>(ioContext, uiContext, logger, parentJob) {

    override suspend fun run(params: List<Uri>): List<AttachmentFileInfo> = params.mapNotNull { uri ->
        val resolver = context.contentResolver
        // A provider that reports no type falls back to the generic binary type, so the file is
        // still described instead of being dropped.
        val mimeType = resolver.getType(uri) ?: "application/octet-stream"
        // use closes the cursor. A null cursor, or an empty one where moveToFirst is false, yields
        // null, which mapNotNull drops.
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return@use null
            // getColumnIndexOrThrow throws when the provider lacks either column, and that
            // exception leaves run, so one such URI ends the whole call instead of being skipped.
            val name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
            val size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
            AttachmentFileInfo(name, uri.toString(), mimeType, size, imageSize(uri, mimeType))
        }
    }

    private fun imageSize(uri: Uri, mimeType: String): Option<Size> {
        if (!mimeType.startsWith("image/")) return None
        // With inJustDecodeBounds set, decoding fills only the width and height fields and
        // allocates no pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        // A stream that cannot be opened or decoded leaves the bounds at or below zero, so only a
        // positive width and height give Some.
        return if (options.outWidth > 0 && options.outHeight > 0) Some(Size(options.outWidth, options.outHeight)) else None
    }
}
