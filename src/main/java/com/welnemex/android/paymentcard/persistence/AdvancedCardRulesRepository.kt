/*
 * Keeps the advanced card rules in memory as one StateFlow that starts at None and hands them to
 * RxJava callers. Any holder can set cardRules.value, and readers subscribe through
 * observeCardRules.
 */
package com.welnemex.android.paymentcard.persistence

import arrow.core.None
import arrow.core.Option
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx2.asFlowable

/**
 * Holds the advanced rules of the user's cards; None until they are fetched.
 */
class AdvancedCardRulesRepository(private val schedulerProvider: SchedulerProvider) {
    /**
     * A StateFlow keeps only the latest value and drops a new value that equals the current one,
     * so setting an equal list emits nothing.
     */
    val cardRules: MutableStateFlow<Option<List<AdvancedCardRules>>> = MutableStateFlow(None)

    /**
     * Each subscriber first gets the current value and then every later change. The subscription
     * runs on the scheduler from schedulerProvider.io().
     */
    fun observeCardRules(): Flowable<Option<List<AdvancedCardRules>>> =
        cardRules.asFlowable().subscribeOn(schedulerProvider.io())
}
