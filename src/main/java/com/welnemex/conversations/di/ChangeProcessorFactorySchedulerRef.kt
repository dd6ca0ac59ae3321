package com.welnemex.conversations.di

import io.reactivex.Scheduler
import org.kodein.di.TypeReference

/**
 * Scheduler(io)
 */
private class ChangeProcessorFactorySchedulerRef : TypeReference<Scheduler>()
