package com.welnemex.conversations.attachment.usecase

/** The attachment's record or its file could not be found or fetched. */
object GetFileFailure
