/*
 * Forwards a start or stop command to the sync layer as a single-result use case, handing the I/O
 * and UI contexts, logger and parent job to SingleUseCase unchanged.
 */
package com.welnemex.conversations.sync.usecase

import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.sync.SyncLayer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class SendSyncServiceCommandUseCase(
	private val syncLayer: SyncLayer,
	ioScheduler: CoroutineContext,
	uiScheduler: CoroutineContext,
	logger: Logger,
	parentJob: Job
) : SingleUseCase<SendSyncServiceCommandUseCase.Command, Unit>(
	ioScheduler,
	uiScheduler,
	logger,
	parentJob
) {
	sealed class Command {
		object Start : Command()
		object Stop : Command()
	}

	/**
	 * Each command is a stateless object, so dispatch depends only on its type, and the result is
	 * always Unit.
	 */
	override suspend fun run(params: Command) {
		when (params) {
			is Command.Start -> syncLayer.start()
			is Command.Stop -> syncLayer.stop()
		}
	}
}
