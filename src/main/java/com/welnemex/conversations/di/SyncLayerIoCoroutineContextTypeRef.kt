/*
 * Type token for CoroutineContext, used with the "io" tag by SyncLayerBinding.
 */
package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext
import org.kodein.di.TypeReference

internal class SyncLayerIoCoroutineContextTypeRef : TypeReference<CoroutineContext>()
