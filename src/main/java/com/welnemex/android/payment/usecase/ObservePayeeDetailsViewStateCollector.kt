package com.welnemex.android.payment.usecase

import arrow.core.Option
import arrow.core.toOption

import com.welnemex.android.payee.model.Payee

import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each emitted payee in an [Option] and forwards it to the downstream collector.
 */
class ObservePayeeDetailsViewStateCollector(
    private val collector: FlowCollector<Option<Payee>?>
) : FlowCollector<Payee> {
    /**
     * Payee is non-null here, so downstream always receives Some, never None or null.
     */
    override suspend fun emit(value: Payee) {
        collector.emit(value.toOption())
    }
}
