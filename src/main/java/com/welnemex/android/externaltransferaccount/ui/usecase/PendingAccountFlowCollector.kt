/*
 * Adapts a collector of Option values so it accepts nullable pending accounts. Each emission goes
 * through toOption, so null becomes None and an account becomes Some.
 */
package com.welnemex.android.externaltransferaccount.ui.usecase

import arrow.core.Option
import arrow.core.toOption

import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount

import kotlinx.coroutines.flow.FlowCollector

class PendingAccountFlowCollector(
	private val collector: FlowCollector<Option<PendingExternalTransferAccount>>
) : FlowCollector<PendingExternalTransferAccount?> {
	override suspend fun emit(value: PendingExternalTransferAccount?) {
		collector.emit(value.toOption())
	}
}
