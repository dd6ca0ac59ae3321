/*
 * Type token that lets Kodein resolve CoroutineContext bindings, such as the tagged "io" one.
 */
package com.welnemex.conversations.di

import kotlin.coroutines.CoroutineContext
import org.kodein.di.TypeReference

class CoroutineContextTypeReference : TypeReference<CoroutineContext>()
