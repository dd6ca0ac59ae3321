/*
 * Type token for Scheduler, used with the "single" tag by SyncLayerBinding.
 */
package com.welnemex.conversations.di

import io.reactivex.Scheduler
import org.kodein.di.TypeReference

internal class SyncLayerSingleSchedulerTypeRef : TypeReference<Scheduler>()
