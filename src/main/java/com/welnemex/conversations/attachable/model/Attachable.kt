package com.welnemex.conversations.attachable.model

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.noun.model.NounInfo

/** A draft item waiting to be sent: a noun (left) or a picked file (right). */
fun NounInfo.asAttachable(): Either<NounInfo, ValidatedAttachmentFileInfo> = left()

fun ValidatedAttachmentFileInfo.asAttachable(): Either<NounInfo, ValidatedAttachmentFileInfo> = right()

/** The same noun or the same file gives the same id, so it is attached once. */
fun Either<NounInfo, ValidatedAttachmentFileInfo>.getAttachableId(): String =
    fold({ "noun:${it.type}:${it.referenceId}" }, { "file:${it.uri}" })
