/*
 * Type token capturing the RxJava Scheduler type for Kodein lookups.
 */
package com.welnemex.conversations.di

import io.reactivex.Scheduler
import org.kodein.di.TypeReference

class SchedulerTypeReference : TypeReference<Scheduler>()
