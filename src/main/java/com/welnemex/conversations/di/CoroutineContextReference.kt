/*
 * Captures the CoroutineContext type as a Kodein TypeReference for type-keyed lookups.
 */
package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext

import org.kodein.di.TypeReference

internal class CoroutineContextReference : TypeReference<CoroutineContext>()
