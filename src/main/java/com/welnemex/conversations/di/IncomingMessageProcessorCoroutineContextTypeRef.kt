/*
 * Type token for CoroutineContext, used with the "io" tag by IncomingMessageProcessorBinding.
 */
package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext
import org.kodein.di.TypeReference

internal class IncomingMessageProcessorCoroutineContextTypeRef : TypeReference<CoroutineContext>()
