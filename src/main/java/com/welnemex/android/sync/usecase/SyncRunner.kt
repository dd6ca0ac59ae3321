/*
 * Runs the app's data sync: it checks for required updates or migrations, refreshes institution
 * data, then starts many per-feature sync jobs as lazy coroutines and reports one combined
 * outcome. executeSync runs only when the task manager accepts its registration and wraps the run
 * in timing calls; the two launch methods hand a run to the task manager as a background task
 * instead. Each run builds a list of Deferred jobs with syncOperations, chosen by the primary
 * institution's ability flags, and awaitAll starts them together. Every step goes through
 * safeExecute, so exceptions become Failed results; progress goes to syncStatusModel and failures
 * go to the bus as SyncFailedEvent.
 */
package com.welnemex.android.sync.usecase

import androidx.annotation.VisibleForTesting
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.sync.event.AppMigrationDetectedEvent
import com.welnemex.android.sync.event.AppNeedsUpdateEvent
import com.welnemex.android.sync.event.CheckForOptionalUpdateEvent
import com.welnemex.android.sync.event.SyncFailedEvent
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.sync.usecase.SyncResult.Failed
import com.welnemex.android.sync.usecase.SyncResult.Success
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.failureReason
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Coordinates all the immediate sync operations */
class SyncRunner(
    dispatchers: DispatcherProvider,
    private val syncDashboard: SyncDashboard,
    private val syncAccounts: SyncAccounts,
    private val syncAccountEntitlements: SyncAccountEntitlements,
    private val syncUser: SyncUser,
    private val syncUserPreferences: SyncUserPreferences,
    private val syncTransactions: SyncTransactions,
    private val syncAlerts: SyncAlerts,
    private val syncPayees: SyncPayees,
    private val billPayFetch: BillPayFetch,
    private val syncMessages: SyncMessages,
    private val syncPayments: SyncPayments,
    private val syncDeposits: SyncDeposits,
    private val syncCards: SyncCards,
    private val syncTransfers: SyncTransfers,
    private val syncTransferAccounts: SyncTransferAccounts,
    private val syncDeviceAndRegistration: SyncDeviceAndRegistration,
    private val syncInstitutionDocumentSettings: SyncInstitutionDocumentSettings,
    private val syncDocumentDisclosure: SyncDocumentsDisclosure,
    private val syncDocumentDisclosureAcceptance: SyncDocumentDisclosureAcceptance,
    private val syncDocumentAccountSettings: SyncDocumentAccountSettings,
    private val syncPaymentsConfiguration: SyncPaymentsConfiguration,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val syncStarter: SyncStarter,
    private val syncStatusModel: SyncStatusModel,
    private val appUpdateCheck: AppUpdateCheck,
    private val syncInstitution: SyncInstitution,
    private val syncTimingCoordinator: SyncTimingCoordinator,
    private val bus: GripBus,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val taskManager: TaskManager,
    private val getConversationsUseCase: () -> GetRemoteConversationsUseCase,
    private val syncConversationsAbilities: SyncConversationsAbilities,
    private val syncExternalTransferAccounts: SyncExternalTransferAccounts,
    private val syncAchEntitlements: SyncAchEntitlements,
    private val syncOrganizationSummary: SyncOrganizationSummary,
    @Suppress("unused")
    private val developerOptionsManager: DeveloperOptionsManager,
) {
    // Every deferred built by singleOperation and sequentialOperation is a child of this scope on
    // the IO dispatcher, not of the coroutine that awaits it.
    private val scope = CoroutineScope(dispatchers.io)

    // When register returns false, nothing runs and no status or timing call is made.
    suspend fun executeSync() {
        val ref = TaskManager.RegisterableReference()
        if (taskManager.register(ref)) {
            try {
                syncTimingCoordinator.startTiming()
                runSync()
            } finally {
                syncTimingCoordinator.cleanup()
                taskManager.unregister(ref)
            }
        }
    }

    // This path skips the app update check, the status model and the timing coordinator; it only
    // refreshes institution data and then runs the sync jobs.
    fun launchAccountsCreatedSync() {
        taskManager.launchRegisteredBackgroundTask { runAccountsCreatedSync() }
    }

    // This path skips the app update check and the current-user check. It reports to the status
    // model, and it passes taskId so processSyncTask is added to the job list.
    fun launchLoginTaskSync(taskId: TaskId) {
        taskManager.launchRegisteredBackgroundTask { runLoginTaskSync(taskId) }
    }

    // The steps run in this order: update check, institution sync, user lookup, sync start, then
    // the feature jobs. A stop at any step skips every later step.
    private suspend fun runSync() {
        // Post sync started
        syncStatusModel.syncStarted()

        // App update check, if an update or migration is required we alert the view and stop the sync
        when (val appUpdateResult = appUpdateCheck.checkForAppUpdate()) {
            is AppUpdateResult.MigrationRequired -> {
                // Two events are posted here: the failure and the migration details. The true flag
                // marks the migration as required. A suggested migration below passes false and
                // lets the sync go on.
                bus.postToMainThread(SyncFailedEvent("Application Migration is required in order to sync"))
                bus.postToMainThread(
                    AppMigrationDetectedEvent(
                        true,
                        appUpdateResult.migrationInfo.message,
                        appUpdateResult.migrationInfo.newPackageName
                    )
                )
                syncStatusModel.syncError()
                return
            }

            is AppUpdateResult.MigrationSuggested -> {
                bus.postToMainThread(
                    AppMigrationDetectedEvent(
                        false,
                        appUpdateResult.migrationInfo.message,
                        appUpdateResult.migrationInfo.newPackageName
                    )
                )
            }

            is AppUpdateResult.NeedsUpdate -> {
                bus.postToMainThread(
                    SyncFailedEvent("Application needs updating, update must happen in order to sync")
                )
                bus.postToMainThread(AppNeedsUpdateEvent())
                syncStatusModel.syncError()
                return
            }

            else -> { // Check for an optional update
                // Results other than the three handled above fall through here and let the sync
                // continue.
                bus.postToMainThread(CheckForOptionalUpdateEvent())
            }
        }

        // Institution data comes first because the abilities read below come from the primary
        // institution.
        val syncResult = syncInstitution.run()
        if (syncResult is SyncResult.Failed) {
            bus.postToMainThread(SyncFailedEvent(syncResult.failureReason))
            syncStatusModel.syncError()
            return
        }

        val user = getCurrentUserUseCase.run()
        // With no current user, the sync ends as a normal end rather than an error, and no
        // SyncFailedEvent is posted.
        if (user == null) {
            syncStatusModel.syncEnded()
            return
        }

        val startResult = syncStarter.startSync()
        if (startResult is SyncStarter.Result.Failure) {
            bus.postToMainThread(SyncFailedEvent(startResult.failureReason))
            syncStatusModel.syncError()
            return
        }

        // A result that is neither Failure nor Success returns here with no status update and no
        // event.
        if (startResult !is SyncStarter.Result.Success) return

        // When there is no primary institution, abilities is null, and every ability-gated job is
        // left out.
        val abilities =
            institutionLocalDataSource.getPrimaryInstitution()?.abilities

        val deferred = syncOperations(abilities, startResult.taskId)
        val results = deferred.awaitAll()
        // This is computed before the success check. It is only used on the failure branch, where
        // it holds one line per failed job.
        val reportableFailures = results.joinFailures()

        // The list is never empty, because dashboard, alerts and the other ungated jobs are always
        // included, so all() cannot pass vacuously.
        if (results.all { it == SyncResult.Success }) {
            // Called only after all the sync operations have been awaited
            syncTimingCoordinator.allDataUpdatedFromGets()
            syncTimingCoordinator.allDataUpdated()
            syncStatusModel.syncEnded()
            // The silent jobs run after syncEnded, so their results are ignored and never
            // reported. They are awaited, though, so executeSync's finally block only runs once
            // they finish.
            silentSyncOperations(abilities)
                .awaitAll()
        } else {
            bus.postToMainThread(SyncFailedEvent(reportableFailures))
            syncStatusModel.syncError()
        }
    }

    private suspend fun runAccountsCreatedSync() {
        // Any result other than Success stops this path quietly; job results below are awaited but
        // not inspected.
        if (syncInstitution.run() != SyncResult.Success) return
        val abilities =
            institutionLocalDataSource.getPrimaryInstitution()?.abilities

        syncOperations(abilities, null)
            .awaitAll()
    }

    private suspend fun runLoginTaskSync(taskId: TaskId) {
        syncStatusModel.syncStarted()
        if (syncInstitution.run() != SyncResult.Success) {
            syncStatusModel.syncError()
            return
        }
        val abilities =
            institutionLocalDataSource.getPrimaryInstitution()?.abilities

        // The task id leads the list when present, so its result sits first in results.
        val results =
            syncOperations(abilities, taskId)
                .awaitAll()
        val reportableFailures = results.joinFailures()

        if (results.all { it == SyncResult.Success }) {
            syncStatusModel.syncEnded()
        } else {
            bus.postToMainThread(SyncFailedEvent(reportableFailures))
            syncStatusModel.syncError()
        }
    }

    private fun syncOperations(
        abilities: InstitutionAbilitiesVo?,
        fetchTaskId: TaskId?
    ): List<Deferred<SyncResult>> {
        // Both flags must be true. For example, billPayEnabled true with billPaySync false gives
        // false here, and payees and payments then run as the separate entries below instead.
        val billPayAbilities = abilities?.billPayEnabled == true && abilities.billPaySync
        // This is built before the ability check. When it is left out, takeIfOrCancel cancels it,
        // so it never runs and does not stay in the scope. Payees and payments wait until
        // billPayFetch succeeds.
        val billPaySync: Deferred<SyncResult>? = sequentialOperation(
            billPayFetch::run,
            parallelOperation(
                syncPayees::run,
                syncPayments::run
            )
        )
            .takeIfOrCancel { billPayAbilities }

        // awaitAll starts every lazy deferred in this list together, so the entries run
        // concurrently. List order only sets the order of the results. Entries that are null
        // because of takeIfOrCancel, or because there is no fetchTaskId, are removed by
        // filterNotNull.
        return listOf(
            fetchTaskId?.let { singleOperation { syncStarter.processSyncTask(it) } },
            billPaySync,
            singleOperation { syncDashboard.run() },
            sequentialOperation(
                syncUser::run,
                syncOrganizationSummary::run,
            ),
            singleOperation { syncAlerts.run() },
            singleOperation { syncPayees.run() }.takeIfOrCancel {
                // This is the opposite of billPayAbilities when bill pay is enabled, so payees
                // runs in exactly one place: inside billPaySync or here, never both.
                abilities?.billPayEnabled == true && !abilities.billPaySync
            },
            singleOperation { syncMessages.run() },
            singleOperation { syncUserPreferences.run() },
            singleOperation { syncDeviceAndRegistration.run() },
            singleOperation { syncCards.run() }.takeIfOrCancel { abilities?.paymentCardManagement == true },
            singleOperation { syncDeposits.run() }.takeIfOrCancel { abilities?.rdcEnabled == true },
            singleOperation { syncPayments.run() }.takeIfOrCancel {
                abilities?.billPayEnabled == true && !abilities.billPaySync
            },
            singleOperation { syncPaymentsConfiguration.run() }.takeIfOrCancel {
                // This condition does not depend on billPaySync, so the payments configuration job
                // runs in both bill pay modes.
                abilities?.billPayEnabled == true
            },
            singleOperation { syncTransfers.run() }.takeIfOrCancel {
                abilities?.schedulableTransfers == true
            },
            singleOperation { syncTransferAccounts.run() }.takeIfOrCancel {
                abilities?.schedulableTransfers == true
            },
            singleOperation { syncExternalTransferAccounts.run() }.takeIfOrCancel {
                abilities?.externalTransferOutbound == true
            },
            singleOperation {
                // The factory is called inside the job, so a use case is only obtained when
                // conversations are enabled and the job actually starts.
                val getConversations = getConversationsUseCase()
                // The Boolean result is mapped onto SyncResult so it joins the same success check
                // and failure text as the other jobs.
                if (getConversations.run()) {
                    Success
                } else {
                    Failed("Failed to retrieve conversations")
                }
            }.takeIfOrCancel {
                abilities?.conversationsEnabled == true
            },
            singleOperation { syncConversationsAbilities.run() }
                .takeIfOrCancel { abilities?.conversationsEnabled == true },
            sequentialOperation(
                syncAccounts::run,
                parallelOperation(
                    syncAccountEntitlements::run,
                    syncTransactions::run
                )
            ),
            sequentialOperation(
                syncInstitutionDocumentSettings::run,
                parallelOperation(
                    syncDocumentDisclosure::run,
                    syncDocumentDisclosureAcceptance::run,
                    syncDocumentAccountSettings::run
                )
            ).takeIfOrCancel { abilities?.electronicDocumentsEnabled == true },
            singleOperation { syncAchEntitlements.run() }.takeIfOrCancel { abilities?.achEnabled == true },
        ).filterNotNull()
    }

    // These jobs are a subset of syncOperations with the same ability rules, but they take no task
    // id and leave out the combined bill pay chain.
    private fun silentSyncOperations(abilities: InstitutionAbilitiesVo?): List<Deferred<SyncResult>> {
        return listOf(
            singleOperation { syncUser.run() },
            sequentialOperation(
                syncAccounts::run,
                syncTransactions::run
            ),
            singleOperation { syncPayees.run() }.takeIfOrCancel {
                abilities?.billPayEnabled == true && !abilities.billPaySync
            },
            singleOperation { syncCards.run() }.takeIfOrCancel { abilities?.paymentCardManagement == true },
            singleOperation { syncPayments.run() }.takeIfOrCancel {
                abilities?.billPayEnabled == true && !abilities.billPaySync
            },
            singleOperation { syncTransfers.run() }.takeIfOrCancel {
                abilities?.schedulableTransfers == true
            },
        ).filterNotNull()
    }

    // The deferred is LAZY, so nothing runs until it is started or awaited. A deferred dropped by
    // takeIfOrCancel never runs.
    @VisibleForTesting
    fun singleOperation(run: suspend () -> SyncResult): Deferred<SyncResult> =
        scope.async(start = CoroutineStart.LAZY) { safeExecute(run) }

    // Each step runs only while the accumulated result is still Success. For example, if
    // billPayFetch returns Failed("x"), then payees and payments never run, and the chain's result
    // is Failed("x").
    private fun sequentialOperation(vararg run: suspend () -> SyncResult): Deferred<SyncResult> =
        scope.async(start = CoroutineStart.LAZY) {
            // The fold starts from Success, so an empty list of steps would also yield Success.
            run.fold<suspend () -> SyncResult, SyncResult>(Success) { acc, exec ->
                if (acc == Success) safeExecute(exec) else acc
            }
        }

    // An unstarted LAZY deferred stays a child of the scope until it is started or cancelled, so
    // one that is left out is cancelled.
    private inline fun Deferred<SyncResult>.takeIfOrCancel(predicate: () -> Boolean): Deferred<SyncResult>? {
        // The predicate is evaluated when the list is built, before any job starts.
        if (predicate()) return this
        cancel()
        return null
    }

    @VisibleForTesting
    suspend fun safeExecute(run: suspend () -> SyncResult): SyncResult {
        // Because each step is wrapped here, a throwing step becomes a Failed result. Sibling jobs
        // keep running, and the fold and reduce logic can still see a value.
        return try {
            run()
        } catch (e: Throwable) {
            Logs.logException(e)
            Failed(e.failureReason())
        }
    }

    // The returned lambda does nothing until it is called, usually as a step of
    // sequentialOperation. The children then run inside that step's coroutine, and coroutineScope
    // waits for all of them.
    private fun parallelOperation(vararg parallelRunnables: suspend () -> SyncResult): suspend () -> SyncResult =
        {
            // launch them all in parallel and keep the first failure, if any
            coroutineScope {
                // Each runnable goes through safeExecute, so one throwing child cannot cancel its
                // siblings through coroutineScope.
                parallelRunnables
                    .map { runnable -> async { safeExecute(runnable) } }
                    .awaitAll()
            }
                .reduce { acc, result ->
                    if (acc == Success) result else acc
                }
        }

    @VisibleForTesting
    fun List<SyncResult>.joinFailures(): String {
        return this
            .filterIsInstance<SyncResult.Failed>()
            .joinToString("\n")
    }
}
