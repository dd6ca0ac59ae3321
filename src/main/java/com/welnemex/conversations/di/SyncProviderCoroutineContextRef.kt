package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext
import org.kodein.di.TypeReference

/**
 * CoroutineContext
 */
private class SyncProviderCoroutineContextRef : TypeReference<CoroutineContext>()
