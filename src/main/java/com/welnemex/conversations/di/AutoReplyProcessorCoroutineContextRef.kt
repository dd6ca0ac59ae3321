package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext
import org.kodein.di.TypeReference

/**
 * CoroutineContext(io)
 */
private class AutoReplyProcessorCoroutineContextRef : TypeReference<CoroutineContext>()
