/*
 * Subclasses TypeReference so the Job type is kept at runtime for the "cancellation" lookup.
 */
package com.welnemex.conversations.di

import kotlinx.coroutines.Job
import org.kodein.di.TypeReference

internal class ScreenRegistryJobTypeRef : TypeReference<Job>()
