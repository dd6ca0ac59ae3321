/*
 * Runs one server-side task to completion by polling its event stream and letting each returned
 * event apply itself to local storage. Each execute call builds a fresh Executor holding the task
 * id, an optional operation id, the context and the shared data sources. The Executor fetches
 * events from a version cursor and passes each event the poster and itself as
 * TaskEventDependencies. It stops once a TaskEnded event arrives. On a non-OK response or a
 * non-fatal exception it posts a TaskEndedEvent through GripBusEventPoster and returns an error
 * result.
 */
package com.welnemex.android.task.usecase

import arrow.core.Option
import arrow.core.nonFatalOrThrow
import arrow.core.toOption
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.sync.usecase.SyncRunner
import com.welnemex.android.task.model.DefaultTaskEvent
import com.welnemex.android.task.model.EventPoster
import com.welnemex.android.task.model.TaskEnded
import com.welnemex.android.task.model.TaskEndedEvent
import com.welnemex.android.task.model.TaskEvent
import com.welnemex.android.task.model.TaskEventDependencies
import com.welnemex.android.task.network.TaskApi
import com.welnemex.android.task.network.TaskEventsResponse
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.Logs
import java.net.HttpURLConnection
import java.util.UUID

/**
 * Holds the dependencies shared by every execution; syncRunner is a provider function, so a
 * SyncRunner is obtained only when an event reads it.
 */
class BusTaskExecutorFactory(
    private val api: TaskApi,
    private val bus: GripBus,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val depositLocalDataSource: DepositLocalDataSource,
    private val depositAccountLocalDataSource: DepositAccountLocalDataSource,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val syncStatusModel: SyncStatusModel,
    private val syncTimingCoordinator: SyncTimingCoordinator,
    private val syncRunner: () -> SyncRunner,
    private val transactionDao: TransactionDao,
    private val transferAccountLocalDataSource: TransferAccountLocalDataSource,
    private val transferLocalDataSource: TransferLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val developerOptionsManager: DeveloperOptionsManager,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) : BusTaskExecutor {

    /**
     * A new Executor per call keeps the version cursor and ended flag local to that call, so
     * concurrent tasks do not share polling state.
     */
    override suspend fun execute(
        taskId: TaskId,
        operationId: UUID?,
        taskContext: TaskContext
    ): TaskResult = create(taskId.id, operationId, taskContext).execute()

    /**
     * A null operationId becomes None here, and Executor later turns it back into null with orNull
     * when building TaskEndedEvent.
     */
    internal fun create(taskId: String, operationId: UUID?, taskContext: TaskContext) = Executor(
        taskId = taskId,
        operationId = operationId.toOption(),
        taskContext = taskContext,
        defaultApiErrorHandler = defaultApiErrorHandler,
        bus = bus,
        api = api,
        accountLocalDataSource = accountLocalDataSource,
        depositLocalDataSource = depositLocalDataSource,
        depositAccountLocalDataSource = depositAccountLocalDataSource,
        institutionLocalDataSource = institutionLocalDataSource,
        syncStatusModel = syncStatusModel,
        syncTimingCoordinator = syncTimingCoordinator,
        transactionDao = transactionDao,
        transferAccountLocalDataSource = transferAccountLocalDataSource,
        transferLocalDataSource = transferLocalDataSource,
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        developerOptionsManager = developerOptionsManager,
        syncRunnerProvider = syncRunner
    )

    /**
     * Overrides the TaskEventDependencies members with the injected data sources, so events reach
     * storage through the `this` passed to process.
     */
    internal class Executor(
        private val taskId: String,
        private val operationId: Option<UUID>,
        private val taskContext: TaskContext,
        private val defaultApiErrorHandler: DefaultApiErrorHandler,
        private val bus: GripBus,
        private val api: TaskApi,
        override val accountLocalDataSource: AccountLocalDataSource,
        override val depositLocalDataSource: DepositLocalDataSource,
        override val depositAccountLocalDataSource: DepositAccountLocalDataSource,
        override val institutionLocalDataSource: InstitutionLocalDataSource,
        override val syncStatusModel: SyncStatusModel,
        override val syncTimingCoordinator: SyncTimingCoordinator,
        override val transactionDao: TransactionDao,
        override val transferAccountLocalDataSource: TransferAccountLocalDataSource,
        override val transferLocalDataSource: TransferLocalDataSource,
        override val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        override val developerOptionsManager: DeveloperOptionsManager,
        private val syncRunnerProvider: () -> SyncRunner
    ) : TaskEventDependencies {

        // Invokes the provider on every read; whether repeated reads yield the same SyncRunner
        // depends on that provider.
        override val syncRunner: SyncRunner
            get() = syncRunnerProvider()

        // Returns Success only after an OK response whose batch contains a TaskEnded. The user
        // lookup sits before the try, so a failure there propagates without posting
        // TaskEndedEvent.
        suspend fun execute(): TaskResult {
            val poster = GripBusEventPoster(bus)
            val userId = requireCurrentUserUseCase.run().welnemexId
            // Cursor sent with each request and replaced by the server's version after each OK
            // response; for example, the first call sends 0, and if the reply carries 5 the next
            // call sends 5.
            var version = 0
            var ended = false
            return try {
                // Poll task events until the server reports that the task has ended
                while (!ended) {
                    // No delay is applied between iterations in this method, so the next request
                    // follows as soon as a batch is processed.
                    val welnemexResponse = api.getTaskEvents(userId, taskId, version).await()
                    if (welnemexResponse.code == HttpURLConnection.HTTP_OK) {
                        // Only HTTP 200 is parsed; any other status, including other 2xx codes,
                        // takes the error branch.
                        val response = welnemexResponse.body(TaskEventsResponse::class.java)
                        version = response.version
                        // Events are handled in list order, and DefaultTaskEvent is still passed
                        // to process; only its log line differs.
                        response.events.forEach { event ->
                            when(event) {
                                is DefaultTaskEvent -> Logs.logMessage(
                                    "http",
                                    "TaskExecutor: $taskId ignoring   ${event.type}"
                                )
                                else -> Logs.logMessage(
                                    "http",
                                    "TaskExecutor: $taskId processing ${event::class.java.simpleName}"
                                )
                            }
                            event.process(
                                taskId,
                                operationId,
                                taskContext,
                                poster,
                                this
                            )
                        }
                        // Checked after the whole batch, so events listed after a TaskEnded in the
                        // same batch are still processed. An empty batch leaves ended false and
                        // polling continues.
                        ended = response.events.any { it is TaskEnded }
                    } else {
                        // The handler runs before the end event is posted, so listeners learn the
                        // task ended even on failure; the return exits execute directly, skipping
                        // Success.
                        defaultApiErrorHandler.handleResponse(welnemexResponse)
                        val endedEvent = TaskEndedEvent(taskId, operationId.orNull())
                        poster.post(endedEvent)
                        return TaskResult.Error(TaskId(taskId))
                    }
                }
                TaskResult.Success(TaskId(taskId))
            } catch (e: Exception) {
                // Rethrows fatal throwables, including coroutine cancellation, so they propagate
                // instead of being reported as a task error.
                e.nonFatalOrThrow()
                Logs.reportException(e)
                // Posts the same end notification as the non-OK path so listeners waiting for the
                // task are released.
                val endedEvent = TaskEndedEvent(taskId, operationId.orNull())
                poster.post(endedEvent)
                TaskResult.Error(TaskId(taskId))
            }
        }
    }

    internal class GripBusEventPoster(
        private val bus: GripBus
    ) : EventPoster {
        /**
         * Although declared suspend, this only hands the event to the bus for delivery on the main
         * thread.
         */
        override suspend fun post(event: Any) {
            bus.postToMainThread(event)
        }
    }
}
