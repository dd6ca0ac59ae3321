/*
 * Turns a server-side task into a stream of results. Each call to execute builds an Executor,
 * which launches a registered background job and waits until the returned flow has a subscriber.
 * The job then repeatedly fetches the task's events from the last seen version and lets each event
 * process itself. Anything an event posts goes through FlowEventPoster into the same shared flow
 * as a Right value. Polling stops on a batch containing TaskEnded, a non-200 response or a
 * non-fatal exception, and a Left TaskResult is emitted. The flow handed to callers completes
 * right after passing on the first Left.
 */
package com.welnemex.android.task.usecase

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.sync.usecase.SyncRunner
import com.welnemex.android.task.model.DefaultTaskEvent
import com.welnemex.android.task.model.EventPoster
import com.welnemex.android.task.model.TaskEnded
import com.welnemex.android.task.model.TaskEventDependencies
import com.welnemex.android.task.network.TaskApi
import com.welnemex.android.task.network.TaskEventsResponse
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.Logs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformWhile
import java.util.UUID

/**
 * Polls the events of a running task and processes each of them, publishing the results as a [Flow].
 */
class FlowTaskExecutorFactory(
    private val api: TaskApi,
    private val taskManager: TaskManager,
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
) : FlowTaskExecutor {
    /**
     * Wraps each posted event as Right, which keeps it apart from the Left TaskResult that
     * whileNotTerminalEvent treats as terminal.
     */
    internal class FlowEventPoster(
        private val flow: FlowCollector<Either<TaskResult, Any>>
    ) : EventPoster {
        override suspend fun post(event: Any) {
            flow.emit(event.right())
        }
    }

    /**
     * Built once per task run by create; it also acts as the TaskEventDependencies object handed
     * to every event, so events reach the data sources through this@Executor.
     */
    internal class Executor(
        private val taskId: String,
        private val taskContext: TaskContext,
        private val defaultApiErrorHandler: DefaultApiErrorHandler,
        private val api: TaskApi,
        private val taskManager: TaskManager,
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
        private val syncRunnerProvider: () -> SyncRunner,
    ) : TaskEventDependencies {

        /**
         * The provider is invoked on every read rather than once, so repeated reads are not
         * guaranteed to return the same instance.
         */
        override val syncRunner: SyncRunner
            get() = syncRunnerProvider()

        /**
         * Returns the flow at once; all polling happens inside the background job launched below.
         */
        fun execute(): Flow<Either<TaskResult, Any>> {
            // The version starts at 0, so the first request asks for events from the beginning;
            // operationId stays None and is passed unchanged to every event.
            var version = 0
            var done = false
            val operationId: Option<UUID> = None
            // Built with default settings, so it has no replay and no buffer: an emit with no
            // subscriber is dropped, and an emit with subscribers suspends until they take it.
            val flow = MutableSharedFlow<Either<TaskResult, Any>>()
            taskManager.launchRegisteredBackgroundTask {
                // Without this wait, early events and even the final result could be emitted
                // before anyone collects and be lost.
                flow.waitForSubscriber()
                val poster = FlowEventPoster(flow)
                try {
                    val userId = requireCurrentUserUseCase.run().welnemexId
                    // Keep fetching events from the last seen version until the task reports it has ended
                    while (!done) {
                        val response =
                            api.getTaskEvents(userId, taskId, version).await()
                        // For a non-200 response the handler gets the raw response first, then an
                        // Error is emitted; only this first Left reaches collectors because
                        // whileNotTerminalEvent stops after it.
                        if (response.code != 200) {
                            defaultApiErrorHandler.handleResponse(response)
                            flow.emit(TaskResult.Error(TaskId(taskId)).left())
                            break
                        }
                        val taskEventsResponse: TaskEventsResponse = response.body(TaskEventsResponse::class.java)
                        // Storing the returned version makes the next request ask only for events
                        // newer than this batch.
                        version = taskEventsResponse.version
                        taskEventsResponse.events.forEach {
                            if (it is DefaultTaskEvent)
                                Logs.logMessage("http", "TaskExecutor: $taskId ignoring   ${it.type}")
                            else
                                Logs.logMessage("http", "TaskExecutor: $taskId processing ${it::class.java.simpleName}")
                            // Events run in the order received; one that posts through poster
                            // suspends here until the collector has taken the value.
                            it.process(taskId, operationId, taskContext, poster, this@Executor)
                        }
                        // Checked only after the whole batch is processed, so events listed after
                        // TaskEnded in the same batch still run; a batch without it, including an
                        // empty one, triggers another request.
                        done = taskEventsResponse.events.any { it is TaskEnded }
                    }
                    flow.emit(TaskResult.Success(TaskId(taskId)).left())
                } catch (e: Exception) {
                    e.nonFatalOrThrow() // throw on fatal exception (OutOfMemory, StackOverflow, etc)
                    Logs.reportException(e)
                    flow.emit(TaskResult.Error(TaskId(taskId)).left())
                }
            }
            return flow.whileNotTerminalEvent()
        }
    }

    /**
     * Unwraps the TaskId into its string id and starts a fresh Executor for this run.
     */
    override suspend fun execute(
        taskId: TaskId,
        taskContext: TaskContext
    ): Flow<Either<TaskResult, Any>> = create(taskId.id, taskContext).execute()

    /**
     * Passes the syncRunner provider through unevaluated, so no SyncRunner is created until an
     * event reads it.
     */
    internal fun create(taskId: String, taskContext: TaskContext): Executor = Executor(
        taskId = taskId,
        taskContext = taskContext,
        defaultApiErrorHandler = defaultApiErrorHandler,
        api = api,
        taskManager = taskManager,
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
        syncRunnerProvider = syncRunner,
    )
}

/**
 * Suspends until at least one collector is subscribed; first returns that count, which callers
 * ignore.
 */
private suspend fun <T> MutableSharedFlow<T>.waitForSubscriber() =
    subscriptionCount.first { it > 0 }

/**
 * Emits events starting with the first and ending with a terminal event, a [TaskResult] on the
 * left side.
 */
private fun <T> Flow<Either<TaskResult, T>>.whileNotTerminalEvent() =
    transformWhile {
        // The value is emitted before the check, so the terminal Left is delivered too.
        emit(it)
        // Right keeps collecting; Left returns false, which ends collection and drops the
        // subscription to the shared flow.
        it.fold(ifLeft = { false }, ifRight = { true })
    }
