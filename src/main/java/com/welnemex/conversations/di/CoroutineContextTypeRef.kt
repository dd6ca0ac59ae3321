/*
 * Public Kodein TypeReference that captures CoroutineContext as its type argument.
 */
package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext
import org.kodein.di.TypeReference

@Suppress("RemoveEmptyClassBody")
class CoroutineContextTypeRef : TypeReference<CoroutineContext>() {
}
