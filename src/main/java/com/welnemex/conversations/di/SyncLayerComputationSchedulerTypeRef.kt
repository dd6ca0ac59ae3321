/*
 * Type token for Scheduler, used with the "computation" tag.
 */
package com.welnemex.conversations.di

import io.reactivex.Scheduler
import org.kodein.di.TypeReference

internal class SyncLayerComputationSchedulerTypeRef : TypeReference<Scheduler>()
