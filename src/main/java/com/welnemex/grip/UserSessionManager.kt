/*
 * Keeps one dependency-injected session per local user id and drives adding, switching, deep-link
 * switching and removal of local users. A session is built by initializeUserSession, which
 * registers task, database and bus callbacks that call back into this class with the captured
 * local id. Ending a session has two paths. shutdown asks the task manager to complete tasks, and
 * onTasksCompleted then closes the session but keeps the user's data. deleteUser marks the user
 * pending removal and cancels tasks, and onTasksCancelled then wipes the user's files,
 * preferences, database and user entry. Both paths finish on an IO coroutine that removes the map
 * entry, so a session stays in userSessions until that job ends.
 */
package com.welnemex.grip

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.toOption
import com.welnemex.android.database.DatabaseConfigurationFieldsModule
import com.welnemex.android.database.DatabaseConfigurationModule
import com.welnemex.android.database.GripLibDatabaseConfiguration
import com.welnemex.android.database.framework.listener.OnDatabaseNotCreatedListener
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.deeplink.SignInDeepLink
import com.welnemex.android.device.model.DeleteDeviceError
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserProfileManager
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.orElseThrow
import com.welnemex.grip.account.AccountsModule
import com.welnemex.grip.alert.AlertsConfigurationModule
import com.welnemex.grip.cardmanagement.CardManagementModule
import com.welnemex.grip.conversations.ConversationsIntegrationModule
import com.welnemex.grip.conversations.welnemexMobileConversationsKodeinModule
import com.welnemex.grip.di.UserSessionComponent
import com.welnemex.grip.institution.InstitutionModule
import com.welnemex.grip.institutionlocation.InstitutionLocationsModule
import com.welnemex.grip.message.MessageModule
import com.welnemex.grip.module.ActivityModule
import com.welnemex.grip.module.ComponentProvider
import com.welnemex.grip.module.DecoratorModule
import com.welnemex.grip.module.FragmentModule
import com.welnemex.grip.module.GripLibModule
import com.welnemex.grip.module.LoggingModule
import com.welnemex.grip.module.LoginModule
import com.welnemex.grip.module.OperationModule
import com.welnemex.grip.module.ProviderModule
import com.welnemex.grip.module.SecurityModule
import com.welnemex.grip.module.ServiceModule
import com.welnemex.grip.module.UtilModule
import com.welnemex.grip.navigation.NavigationModule
import com.welnemex.grip.password.PasswordModule
import com.welnemex.grip.payment.BillPayModule
import com.welnemex.grip.settings.SettingsModule
import com.welnemex.grip.smallbusiness.SmallBusinessModule
import com.welnemex.grip.startup.StartupModule
import com.welnemex.grip.transfer.TransferModule
import java.util.Collections
import java.util.LinkedHashMap
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * Implements the UserProfileManager operations removeUser, addUser and switchUser on top of
 * UserManager, relaunching the application through GripApplication after each switch.
 */
open class UserSessionManager(
    val userManager: UserManager,
    val application: GripApplication,
    val sharedPreferences: SharedPreferences
) : UserProfileManager {

    /**
     * Holds at most one session per local user id. Entries are removed only by clearUserSession,
     * at the end of a shutdown or cancel job. Synchronized, as those jobs run on IO threads while the
     * main thread reads and writes the map.
     */
    @VisibleForTesting
    val userSessions: MutableMap<UUID, UserSession> = Collections.synchronizedMap(LinkedHashMap())

    // Prefers the active user, then the first user not pending removal, otherwise creates a new user.
    fun getActiveLocalUserId(): UUID {
        // Option filtering: an active user already pending removal is treated as no active user.
        var activeUser = userManager.activeUser.filter { !it.pendingRemoval() }
        if (activeUser.isEmpty()) {
            // Falls back to the first entry in UserManager's iteration order that is not pending
            // removal.
            activeUser = userManager.allUsers.values.firstOrNull { !it.pendingRemoval() }.toOption()
        }
        // Example: if the active user is pending removal and every other user is too, a blank user
        // is created and its local id is returned.
        val activeLocalUserId = activeUser.fold({ createAndAddNewUser().localId }, { it.localId })
        // Set on every call, including when the id was already active, so a freshly created user
        // becomes the active one.
        userManager.setActiveUser(activeLocalUserId)
        return activeLocalUserId
    }

    /**
     * Builds and registers a session for the id, or reuses an existing one. Callers can rely on a
     * session existing for the id once this returns.
     */
    fun initializeUserSession(localUserId: UUID) {
        if (userSessions[localUserId] != null) {
            // A session whose shutdown the task manager agrees to cancel is re-enabled and kept as
            // is, so nothing is rebuilt.
            if (cancelShutdown(localUserId)) {
                return
            } else {
                Logs.logMessage("Waiting for shutdown of user session for local user $localUserId")
                // Blocks the calling thread until the old session's shutdown job finishes. If no
                // shutdown job is recorded, the safe call makes this return at once and the entry
                // is simply replaced below.
                runBlocking {
                    userSessions[localUserId]?.shutdownJob?.join()
                }
            }
        }
        val userSession = newUserSession(localUserId)
        val userSessionComponent = userSession.userSessionComponent
        // These property reads exist only to force the component to create each model now, before
        // the session is published in the map.
        userSessionComponent.accountModel
        userSessionComponent.depositModel
        userSessionComponent.institutionModel
        userSessionComponent.syncStatusModel
        userSessionComponent.transactionImageModel
        userSessionComponent.transferModel
        userSessionComponent.userModel
        userSessionComponent.databaseUpdatedBusEventModel.startNotifying()
        // Push notification setup is skipped in test runs.
        if (!application.isApplicationTestRun) {
            userSession.userSessionComponent.oneSignalPushNotificationManager.init(application)
        }
        // Published last, so isUserSessionActive reports false until all setup above has run.
        userSessions[localUserId] = userSession
    }

    /**
     * Deletes other local users sharing a remote user id, always keeping the active user. Example:
     * active A has u1 and the entries are B(u1), C(u2), D(u2). B matches the seeded id and is
     * deleted. C adds u2 to the set, so D is then deleted.
     */
    fun deleteDuplicateSignedInUsers() {
        val activeUser = userManager.activeUser.orElseThrow { IllegalStateException("No active user") }
        Logs.logMessage("Checking duped Users, active localId: ${activeUser.localId}")

        val signedInUserIds = mutableSetOf<String>()
        // Seeding the set with the active user's id guarantees the active entry wins over any
        // other entry with the same id.
        activeUser.userId.orNull()?.let { signedInUserIds.add(it) }

        val duplicateSignedInUsers = mutableSetOf<UserManager.UserEntry>()
        for (entry in userManager.allSignedInUsers.values) {
            // An entry with no user id gives contains(null), which is false; the let below then
            // adds nothing, so such entries are never collected.
            if (signedInUserIds.contains(entry.userId.orNull())) {
                if (entry.localId != activeUser.localId) {
                    duplicateSignedInUsers.add(entry)
                }
            } else {
                entry.userId.orNull()?.let { signedInUserIds.add(it) }
            }
        }

        // Deleting after the loop avoids changing UserManager's collection while it is being
        // iterated.
        duplicateSignedInUsers.forEach { deleteUser(it.localId) }
    }

    /**
     * Deletes every user without a remote user id except the active one. Throws
     * IllegalStateException when no user is active.
     */
    fun deleteNonSignedInUsers() {
        val activeUserLocalId = requireActiveLocalUserId()
        Logs.logMessage("Checking unpopulated Users, active localId: $activeUserLocalId")
        Logs.logMessage("Signed-in Users: ${userManager.allUsersString}")
        for (entry in userManager.allUsers.values.filter { it.userId.isEmpty() && it.localId != activeUserLocalId }) {
            Logs.logMessage("Setting pendingRemoval and deleting User: localId: ${entry.localId}")
            deleteUser(entry.localId)
        }
    }

    /**
     * Removes the current device on the server for this user, creating a session first if needed.
     * The bus and table registry are switched off while the request runs.
     */
    suspend fun requestUserDeletion(localUserId: UUID): Either<DeleteDeviceError, Unit> {
        if (!userSessions.containsKey(localUserId)) {
            initializeUserSession(localUserId)
        }

        val sessionComponent = requireComponent(localUserId)
        val bus = sessionComponent.bus
        val tableRegistry = sessionComponent.tableRegistry
        val deleteCurrentDeviceUseCase = sessionComponent.deleteCurrentDeviceUseCase

        bus.isEnabled = false
        tableRegistry.isEnabled = false

        // The use case runs on the component's IO dispatcher, and the caller suspends until it
        // finishes.
        val result = withContext(sessionComponent.dispatchers.io) {
            deleteCurrentDeviceUseCase.run()
        }

        // Only a failure re-enables the bus and registry. On success they stay off, leaving the
        // session muted for whatever the caller does next.
        if (result.isLeft()) {
            bus.isEnabled = true
            tableRegistry.isEnabled = true
        }

        return result
    }

    override fun removeUser(localUserId: UUID, reason: SignOutReason) {
        removeUser(localUserId, reason, null)
    }

    /**
     * For the active user, this first switches to a replacement user and relaunches, then deletes
     * the removed user. For any other user, it only deletes, and it throws
     * IllegalArgumentException if UserManager has no entry for the id.
     */
    fun removeUser(localUserId: UUID, reason: SignOutReason, deepLink: Either<SignInDeepLink, DeepLink>?) {
        val activeUser = userManager.activeUser
        val isActiveUser = activeUser is Some && activeUser.value.localId == localUserId
        if (isActiveUser) {
            Logs.logMessage("All local Users: ${userManager.allUsersString}")
            // Only ExistingUser reasons carry a switch target. The when below takes the first
            // matching branch: switch target, recovery, deep link, then default.
            val userIdForSwitch = (reason as? SignOutReason.ExistingUser)?.userIdForSwitch
            when {
                userIdForSwitch != null -> {
                    Logs.logMessage("Deleting User for localId: $localUserId, userIdForSwitch: $userIdForSwitch, reason: $reason")
                    switchToUser(userIdForSwitch, RelaunchNavigation.Passcode)
                }
                // Recovery always starts from a new blank user rather than an existing one.
                reason is SignOutReason.RecoveryRequested -> {
                    Logs.logMessage("Deleting User for localId: $localUserId, reason: $reason")
                    val userEntry = createAndAddNewUser()
                    switchToUser(userEntry.localId, RelaunchNavigation.AccountRecovery)
                }
                deepLink != null -> {
                    Logs.logMessage("Deleting User for localId: $localUserId, reason: $reason")
                    when (deepLink) {
                        is Either.Left -> switchToNewUserForSignInDeepLink(deepLink.value)
                        is Either.Right -> {
                            val deepLinkValue = deepLink.value
                            val deepLinkUserId = deepLinkValue.userId.toOption()
                            // A deep link without a user id falls back to the first signed-in user
                            // other than the one being removed.
                            val userId = if (deepLinkUserId.isEmpty()) {
                                firstSignedInUserInUserManagerExcluding(localUserId).flatMap { it.userId }
                            } else {
                                deepLinkUserId
                            }
                            // The remote id is mapped to a local id only if UserManager has a
                            // signed-in user for it. None here means no usable target.
                            val deepLinkLocalUserId = userId
                                .flatMap { userManager.getSignedInUser(UserId(it)) }
                                .map { it.localId }
                            when (deepLinkLocalUserId) {
                                // With no target, the app relaunches into first-time sign-in on a
                                // new blank user.
                                None -> switchToUser(createAndAddNewUser().localId, RelaunchNavigation.FirstTimeSignIn)
                                is Some -> switchUserForDeepLink(deepLinkLocalUserId.value, deepLinkValue)
                            }
                        }
                    }
                }
                else -> {
                    Logs.logMessage("Deleting User for localId: $localUserId, reason: $reason")
                    // Default case: go to the user selection list if another signed-in user
                    // exists, otherwise to first-time sign-in on a new user.
                    when (val firstSignedInUserExcluding = firstSignedInUserInUserManagerExcluding(localUserId)) {
                        None -> {
                            val userEntry = createAndAddNewUser()
                            switchToUser(userEntry.localId, RelaunchNavigation.FirstTimeSignIn)
                        }
                        is Some -> switchToUser(firstSignedInUserExcluding.value.localId, RelaunchNavigation.UserSelectionList)
                    }
                }
            }
            // Runs after the switch, so the removed user is no longer the active one when its
            // session is torn down.
            deleteUser(localUserId)
        } else {
            if (userManager.getUser(localUserId).isDefined()) {
                deleteUser(localUserId)
            } else {
                throw IllegalArgumentException("Attempting to remove non-existent user: $localUserId")
            }
        }
    }

    /**
     * Shuts down the current session, then relaunches into the add-user flow with a new blank
     * user. Throws IllegalStateException if no user is active.
     */
    override fun addUser() {
        shutdown(requireActiveLocalUserId())
        val userEntry = createAndAddNewUser()
        switchToUser(userEntry.localId, RelaunchNavigation.AddUser)
    }

    /**
     * The current session is shut down, not deleted, so its data remains for a later switch back.
     */
    override fun switchUser(localUserId: UUID) {
        shutdown(requireActiveLocalUserId())
        switchToUser(localUserId, RelaunchNavigation.Passcode)
    }

    /**
     * Relaunches the active user without shutting its session down. initializeUserSession inside
     * switchToUser then deals with the existing entry.
     */
    fun showUserSelection() {
        switchToUser(requireActiveLocalUserId(), RelaunchNavigation.UserSelectionList)
    }

    fun promptPasscode() {
        switchToUser(requireActiveLocalUserId(), RelaunchNavigation.PromptPasscode)
    }

    /**
     * Closes the active session and relaunches the given user, carrying the deep link as the
     * relaunch target.
     */
    fun switchUserForDeepLink(localUserId: UUID, deepLink: DeepLink) {
        shutdown(requireActiveLocalUserId())
        switchToUser(localUserId, RelaunchNavigation.DeepLink(deepLink))
    }

    fun switchToNewUserForSignInDeepLink(deepLink: SignInDeepLink) {
        shutdown(requireActiveLocalUserId())

        // The when is exhaustive over SignInDeepLink. Only the magic-link case is handled, and it
        // maps to a relaunch that carries the link id.
        val relaunchNavigation = when (deepLink) {
            is SignInDeepLink.AccountRecoveryMagicLink -> RelaunchNavigation.AccountRecoveryMagicLink(deepLink.magicLinkId)
        }

        switchToUser(createAndAddNewUser().localId, relaunchNavigation)
    }

    /**
     * Searches signed-in users only, in UserManager's iteration order.
     */
    private fun firstSignedInUserInUserManagerExcluding(localUserId: UUID): Option<UserManager.UserEntry> {
        return userManager.allSignedInUsers.values.firstOrNull { it.localId != localUserId }.toOption()
    }

    /**
     * Order matters: the user is made active, then its session exists, then the app relaunches.
     * This way the relaunched UI finds both an active user and a session for it.
     */
    private fun switchToUser(localUserId: UUID, relaunchNavigation: RelaunchNavigation) {
        userManager.setActiveUser(localUserId)
        initializeUserSession(localUserId)
        application.relaunchApplication(relaunchNavigation)
    }

    private fun createAndAddNewUser(): UserManager.UserEntry {
        val newUserEntry = userManager.createBlankUserEntry()
        userManager.addUser(newUserEntry)
        return newUserEntry
    }

    /**
     * Marks the user pending removal before touching the session, so getActiveLocalUserId skips it
     * from now on. Cancelling tasks leads to onTasksCancelled, which erases the user's data.
     */
    private fun deleteUser(localUserId: UUID) {
        Logs.logMessage("Deleting Session for local user $localUserId")
        userManager.setUserIsPendingRemoval(localUserId)
        initializeUserSession(localUserId)
        // Resolved after initializeUserSession, which guarantees an entry exists even if the user
        // had no running session.
        val userSessionComponent = requireComponent(localUserId)
        userSessionComponent.bus.isEnabled = false
        userSessionComponent.tableRegistry.isEnabled = false
        userSessionComponent.databaseUpdatedBusEventModel.stopNotifying()
        userSessionComponent.taskManager.cancelTasks()
    }

    /**
     * Mutes the session and asks the task manager to complete its tasks. Its completion callback,
     * onTasksCompleted, then closes the session. Throws if no session exists for the id.
     */
    private fun shutdown(localUserId: UUID) {
        Logs.logMessage("Shutting down Session for local user $localUserId")
        val userSessionComponent = requireComponent(localUserId)
        userSessionComponent.bus.isEnabled = false
        userSessionComponent.tableRegistry.isEnabled = false
        userSessionComponent.databaseUpdatedBusEventModel.stopNotifying()
        userSessionComponent.taskManager.completeTasks()
    }

    /**
     * Returns the task manager's answer to cancelling completion. Only a true result turns the
     * bus, registry and notifications back on, undoing shutdown.
     */
    private fun cancelShutdown(localUserId: UUID): Boolean {
        Logs.logMessage("Cancelling shutdown of user session for local user $localUserId")
        val userSessionComponent = requireComponent(localUserId)
        val pendingRemoval = userSessionComponent.taskManager.cancelCompletion()
        if (pendingRemoval) {
            userSessionComponent.bus.isEnabled = true
            userSessionComponent.tableRegistry.isEnabled = true
            userSessionComponent.databaseUpdatedBusEventModel.startNotifying()
        }
        return pendingRemoval
    }

    /**
     * The conversations Kodein is lazy, and its component lookup is a lambda. The lookup therefore
     * reads the map when used, not while the component is being built.
     */
    private fun newUserSession(localUserId: UUID): UserSession {
        val conversationsModule = Kodein.lazy {
            import(welnemexMobileConversationsKodeinModule(application) { requireComponent(localUserId) })
        }
        val userSessionComponent = createUserSessionComponent(localUserId, conversationsModule)
        registerBus(userSessionComponent, localUserId)
        return UserSession(userSessionComponent, conversationsModule)
    }

    /**
     * Requires the application to be a GripLibApplication, otherwise the cast throws
     * ClassCastException. The three listeners capture localUserId and route callbacks back into
     * this manager.
     */
    open fun createUserSessionComponent(localUserId: UUID, kodein: LazyKodein): UserSessionComponent {
        val gripApplication = application as GripLibApplication
        val onTasksCancelledListener = object : OnTasksCancelledListener {
            override fun onTasksCancelled() {
                this@UserSessionManager.onTasksCancelled(localUserId)
            }
        }
        val onTasksCompletedListener = object : OnTasksCompletedListener {
            override fun onTasksCompleted() {
                this@UserSessionManager.onTasksCompleted(localUserId)
            }
        }
        // The provider resolves the component from the map on each call. It throws if used before
        // the session is published or after it is cleared.
        val userSessionComponentProvider = ComponentProvider { this@UserSessionManager.requireComponent(localUserId) }
        val gripLibModule = GripLibModule(gripApplication, onTasksCancelledListener, onTasksCompletedListener, userSessionComponentProvider, localUserId, userManager, this)
        val operationModule = OperationModule(application.url, application.isCertificatePinningEnabled, application.isDebug())
        val databaseConfigurationModule = DatabaseConfigurationModule(application, localUserId)
        // The same per-user name is used later by onTasksCancelled to delete this database.
        val databaseName = GripLibDatabaseConfiguration.getDatabaseName(localUserId)
        val onDatabaseNotCreatedListener = object : OnDatabaseNotCreatedListener {
            override fun onDatabaseNotCreated() {
                this@UserSessionManager.onDatabaseNotCreated(localUserId)
            }
        }
        val databaseConfigurationFieldsModule = DatabaseConfigurationFieldsModule(application, localUserId, databaseName, onDatabaseNotCreatedListener)
        val conversationsIntegrationModule = ConversationsIntegrationModule(kodein)
        return application.appComponent.userSessionComponentBuilder().apply {
            gripLibModule(gripLibModule)
            activityModule(ActivityModule())
            operationModule(operationModule)
            databaseModule(databaseConfigurationModule)
            databaseFieldsModule(databaseConfigurationFieldsModule)
            conversationsModule(conversationsIntegrationModule)
            localUserId(localUserId)
        }.build()
    }

    @VisibleForTesting
    internal fun registerBus(userSessionComponent: UserSessionComponent, localUserId: UUID) {
        val unAuthorizedBusEventHook = UnAuthorizedBusEventHook {
            // Started lazily so the updated session, with this job, is stored in the map before
            // the job can run. Otherwise removeUser could clear the entry first, and the copy
            // below would re-insert a stale session.
            val unauthorizedJob = GlobalScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
                removeUser(localUserId, SignOutReason.Unauthorized)
            }
            // Throws if the session was already removed when the unauthorized event arrives.
            userSessions[localUserId] = requireUserSession(localUserId).copy(unauthorizedJob = unauthorizedJob)
            unauthorizedJob.start()
        }
        userSessionComponent.bus.register(unAuthorizedBusEventHook)
    }

    @VisibleForTesting
    internal fun onTasksCompleted(localUserId: UUID) {
        Logs.logMessage("UserSessionManager onTasksCompleted for local user $localUserId")
        // Lazy start for the same reason as in registerBus: the job is recorded before it can
        // clear the entry. initializeUserSession joins this job when it has to wait for a
        // shutdown.
        val shutdownJob = GlobalScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            stopSyncLayer(localUserId)
            stopConversations(localUserId)
            // The session is cleared last, so the requireComponent calls in these steps still find
            // it.
            requireComponent(localUserId).androidDatabaseManager.closeDatabase()
            clearUserSession(localUserId)
        }
        userSessions[localUserId] = requireUserSession(localUserId).copy(shutdownJob = shutdownJob)
        shutdownJob.start()
    }

    @VisibleForTesting
    internal fun onTasksCancelled(localUserId: UUID) {
        Logs.logMessage("UserSessionManager onTasksCancelled for local user $localUserId")
        // Lazy start so the job is recorded before it can remove the entry.
        val cancelJob = GlobalScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            val userSession = requireUserSession(localUserId)
            // Attachment and document files are cleared only for users that have a remote user id.
            val userId = userManager.getUser(localUserId).flatMap { it.userId }
            if (userId.isDefined()) {
                userSession.userSessionComponent.clearCurrentUsersAttachmentFilesUseCase.run(Unit)
                userSession.userSessionComponent.clearCurrentUsersDocumentsUseCase.run(Unit)
            }
            stopSyncLayer(localUserId)
            stopConversations(localUserId)
            // The per-user preferences file is named after the local id and is emptied
            // asynchronously by apply.
            application.getSharedPreferences(localUserId.toString(), MODE_PRIVATE).edit().clear().apply()
            application.deleteFile(EulaManager.getEulaTextFileName(localUserId))
            // The database is closed before its file is deleted.
            userSession.userSessionComponent.androidDatabaseManager.closeDatabase()
            application.deleteDatabase(GripLibDatabaseConfiguration.getDatabaseName(localUserId))
            // The user entry is removed before the session entry, so the map entry outlives every
            // step that calls requireComponent.
            userManager.removeUser(localUserId)
            clearUserSession(localUserId)
        }
        userSessions[localUserId] = requireUserSession(localUserId).copy(cancelJob = cancelJob)
        cancelJob.start()
    }

    @VisibleForTesting
    fun onDatabaseNotCreated(localUserId: UUID) {
        // Posts the removal to the main looper, so removeUser and the relaunch run on the main
        // thread and not inside the listener call.
        Handler(Looper.getMainLooper()).post {
            removeUser(localUserId, SignOutReason.DatabaseNotCreated)
        }
    }

    /**
     * The only place entries leave the map. It is called solely from the shutdown and cancel jobs.
     */
    private fun clearUserSession(localUserId: UUID) {
        userSessions.remove(localUserId)
    }

    fun startSyncLayer(localUserId: UUID) {
        requireComponent(localUserId).syncLayer.start()
    }

    private fun stopSyncLayer(localUserId: UUID) {
        requireComponent(localUserId).syncLayer.stop()
    }

    fun startConversations(localUserId: UUID) {
        val userSessionComponent = requireComponent(localUserId)
        userSessionComponent.conversationsSyncLayer.start()
    }

    /**
     * A suspend function, so it can only be reached from the IO jobs in onTasksCompleted and
     * onTasksCancelled.
     */
    private suspend fun stopConversations(localUserId: UUID) {
        val userSessionComponent = requireComponent(localUserId)
        userSessionComponent.conversationsSyncLayer.stop()
    }

    /**
     * Throws IllegalStateException when UserManager has no active user.
     */
    private fun requireActiveLocalUserId(): UUID = userManager.activeUser.orElseThrow { IllegalStateException("No active user") }.localId

    /**
     * Fails with the id and the current keys in the message, which helps show which session was
     * missing.
     */
    fun requireUserSession(localUserId: UUID): UserSession =
        userSessions[localUserId] ?: error("Requested Session for user without Session: $localUserId, existing sessions: ${userSessions.keys}")

    /**
     * Stays true during shutdown or deletion until the job clears the entry.
     */
    fun isUserSessionActive(localUserId: UUID): Boolean = userSessions[localUserId] != null

    fun requireComponent(localUserId: UUID): UserSessionComponent = requireUserSession(localUserId).userSessionComponent

    companion object {
        /**
         * Returns fresh instances of the listed modules on each call, followed by whatever modules
         * application.testModules supplies.
         */
        fun modules(application: GripApplication, localUserId: UUID): List<Any> = listOf(
            AccountsModule(),
            ActivityModule(),
            AlertsConfigurationModule(),
            BillPayModule(),
            CardManagementModule(),
            DecoratorModule(),
            FragmentModule(),
            InstitutionModule(),
            InstitutionLocationsModule(),
            LoginModule(),
            LoggingModule(),
            PasswordModule(),
            MessageModule(),
            NavigationModule(),
            ProviderModule(),
            SecurityModule(),
            ServiceModule(),
            SettingsModule(),
            SmallBusinessModule(),
            StartupModule(),
            TransferModule(),
            UtilModule()
        ) + application.testModules()
    }
}
