/*
 * Type token that keeps the CoroutineContext type at runtime for container lookups.
 */
package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext
import org.kodein.di.TypeReference

internal class SyncBinding8CoroutineContextTypeRef : TypeReference<CoroutineContext>()
