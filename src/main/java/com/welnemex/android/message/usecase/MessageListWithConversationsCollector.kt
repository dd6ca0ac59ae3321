package com.welnemex.android.message.usecase

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that combines lists into a [Pair] that also contains data
 * on whether or not conversations is enabled.
 */
internal class MessageListWithConversationsCollector<T>(
    private val collector: FlowCollector<Pair<List<T>, Boolean>>,
    private val conversationsEnabled: Boolean
) : FlowCollector<List<T>> {

    /**
     * Every list is forwarded paired with the same conversationsEnabled flag, fixed when this
     * collector was built.
     */
    override suspend fun emit(value: List<T>) {
        collector.emit(value to conversationsEnabled)
    }

}
