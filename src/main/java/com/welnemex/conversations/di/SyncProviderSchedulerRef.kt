package com.welnemex.conversations.di

import io.reactivex.Scheduler
import org.kodein.di.TypeReference

/**
 * Scheduler
 */
private class SyncProviderSchedulerRef : TypeReference<Scheduler>()
