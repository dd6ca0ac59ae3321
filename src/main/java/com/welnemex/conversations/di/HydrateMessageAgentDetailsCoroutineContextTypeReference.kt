/*
 * Captures CoroutineContext as a Kodein TypeReference, resolved under the "io" tag by the
 * provider.
 */
package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext
import org.kodein.di.TypeReference

class HydrateMessageAgentDetailsCoroutineContextTypeReference : TypeReference<CoroutineContext>()
