/*
 * Builds a signed-in test device for the settings screens and exposes its parts as public
 * properties for tests to wire into view models. Properties are built top to bottom: the server
 * session and user entry come first, then a per-user database keyed by the entry's local id, then
 * the DAOs, data sources and use cases over it. The init block seeds the user row and the primary
 * institution, which carries the institution abilities passed to the constructor. `idleMain` pumps
 * the Robolectric main looper until a view model's asynchronous result arrives.
 * `MemoryUserAuthRepository` keeps passcode state in plain fields.
 */
package com.welnemex.android.settings

import android.os.Looper
import arrow.core.None
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountStatus
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.institution.model.Institution
import java.math.BigDecimal
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.navigation.navDslDirection
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.account.AccountInstitutionView
import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.account.SqliteAccountDao
import com.welnemex.android.database.account.SqliteAccountLocalDataSource
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.institution.InstitutionTable
import com.welnemex.android.database.institution.SqliteInstitutionDao
import com.welnemex.android.database.institution.SqliteInstitutionLocalDataSource
import com.welnemex.android.database.institutionlinks.InstitutionLinkTable
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkDao
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkLocalDataSource
import com.welnemex.android.database.user.SqliteUserDao
import com.welnemex.android.database.user.SqliteUserLocalDataSource
import com.welnemex.android.database.user.UserTable
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.institution.model.ExternalTransferSettings
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.InstitutionMessages
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.institution.model.SmallBusinessSettings
import com.welnemex.android.institution.model.WireType
import com.welnemex.android.institution.model.ZelleAbility
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.user.KtorUserProfileNetworkService
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import com.welnemex.android.persistence.PasscodeAttempt
import com.welnemex.android.persistence.UserAuthRepository
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in device for the settings screens: the stand-in server session, the user's row and the
 * primary institution in the per-user database, and the profile service.
 */
class SettingsSession(abilities: InstitutionAbilitiesVo = abilities()) : AutoCloseable {
    /**
     * Built first, because the profile service below takes its `ktor` client and `errorHandler`;
     * `close()` shuts only this session.
     */
    val server = StubServerSession().apply { signInSeededUser() }
    val context = RuntimeEnvironment.getApplication()
    val userManager = UserManager(context)
    /**
     * The entry is added to `UserManager` before anything else reads `entry.localId`, which names
     * the database and the user DAO below.
     */
    val entry = userManager.createBlankUserEntry().also { userManager.addUser(it) }
    /**
     * Wall time comes straight from the system, and elapsed time is nanoseconds cut to
     * milliseconds; only the institution link DAO is given this clock.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        // Integer division drops the sub-millisecond part: 5_000_750_000 ns gives 5000 ms.
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }
    private val userTable = UserTable(TestSchedulers)
    private val institutionTable = InstitutionTable(TestSchedulers)
    private val linkTable = InstitutionLinkTable(TestSchedulers)
    private val accountTable = AccountTable(TestSchedulers)
    /**
     * The view is built over the account and institution tables, so both tables are also in the
     * table list passed to `databaseManager`.
     */
    private val accountView = AccountInstitutionView(accountTable, institutionTable)
    /**
     * One database per local user id holds all four tables and the joined view; every DAO below
     * shares this instance.
     */
    val database = databaseManager(entry.localId, listOf(userTable, institutionTable, linkTable, accountTable), listOf(accountView))
    /**
     * The user DAO gets both `UserManager` and the local id, so rows written through it belong to
     * this session's entry.
     */
    val userDao = SqliteUserDao(userManager, entry.localId, database, userTable)
    val users = SqliteUserLocalDataSource(userDao)
    val currentUser = RequireCurrentUserUseCase(users)
    /**
     * The institution DAO reads links through its own link data source over the same database and
     * link table.
     */
    private val institutionDao =
        SqliteInstitutionDao(database, SqliteInstitutionLinkLocalDataSource(SqliteInstitutionLinkDao(database, linkTable, clock)), institutionTable)
    val institutions = SqliteInstitutionLocalDataSource(institutionDao)
    /**
     * The account DAO also takes the institution DAO and table, so account reads can reach
     * institution data in the same database.
     */
    val accounts = SqliteAccountLocalDataSource(SqliteAccountDao(database, accountTable, accountView, institutionTable, institutionDao))
    val primaryInstitution = ObservePrimaryInstitutionUseCase(institutions)
    val profiles = KtorUserProfileNetworkService(server.ktor, server.errorHandler)
    /** Results land on the main thread, as the view models' LiveData needs. */
    val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }

    /**
     * Placed after every property, because Kotlin runs initializers in declaration order; moved
     * higher, `userDao` or `institutions` would still be null here.
     */
    init {
        // Seeds the current user row so `RequireCurrentUserUseCase` finds a user; the values are
        // plain test data.
        userDao.updateUser(UserVo(welnemexId = "u-1001", username = "jordan", email = "jordan.reyes@example.com"))
        // `updatePrimaryInstitution` is a suspend function, so it is run with `runBlocking`; the
        // abilities given to the constructor reach the view models through this row.
        runBlocking { institutions.updatePrimaryInstitution(primary(abilities)) }
    }

    override fun close() = server.close()

    companion object {
        // Arguments go to `InstitutionAbilitiesVo` by position, 32 of them, so their order must
        // match its constructor; every ability not named by a parameter is false,
        // `RdcProvider.DEFAULT`, `null` or `ZelleAbility.DISABLED`.
        fun abilities(
            changeAddressMethod: ChangeAddressMethod = ChangeAddressMethod.DIRECT,
            changePhone: Boolean = true,
            conversationsEnabled: Boolean = false,
            alertsEnabled: Boolean = false,
            switchUserEnabled: Boolean = false,
            travelNotices: Boolean = false,
        ) = InstitutionAbilitiesVo(
            false, false, false, false, false, alertsEnabled, false, false, false, changeAddressMethod, changePhone, false,
            conversationsEnabled, false, false, false, false, false, false, false, false, false, false, RdcProvider.DEFAULT, false,
            null, false, false, switchUserEnabled, ZelleAbility.DISABLED, travelNotices, false,
        )

        // The account's institution uses the same id "inst-1" and name as `primary`, so an account
        // built here points at the seeded primary institution.
        fun account(id: String, name: String = "Checking") = Account(
            id = AccountId(id),
            name = name,
            type = AccountType.DEPOSIT,
            institution = Institution(InstitutionId("inst-1"), "Riverbend Credit Union"),
            numbers = "1234",
            accountHolderName = None,
            balance = BigDecimal("100.50"),
            availableBalance = None,
            accountStatus = AccountStatus.ACTIVE,
            aggregationStatus = null,
            paymentDueDate = None,
            minimumPaymentDue = None,
            availableUntilDate = None,
            hasRewards = false,
            showInApp = true,
            canCreatePayments = true,
            sortIndex = None,
            lowFundsAlertEnabled = false,
            lowFundsAlertThreshold = BigDecimal("10"),
            showBalanceAndActivity = true,
        )

        // Links, static links and balance settings are empty, and the optional contacts are null
        // or `None`; only the abilities change between sessions.
        fun primary(abilities: InstitutionAbilitiesVo) = PrimaryInstitution(
            id = InstitutionId("inst-1"),
            name = "Riverbend Credit Union",
            abilities = abilities,
            institutionLinks = emptyList(),
            staticLinks = emptyList(),
            balanceSettings = emptyList(),
            phoneNumber = null,
            contactEmail = null,
            privacyPolicyUrl = None,
            billPayFee = None,
            billPayP2PFee = None,
            messages = InstitutionMessages("Open an account", null),
            smallBusinessSettings = SmallBusinessSettings(WireType.NONE),
            settings = ExternalTransferSettings(dailyLimitReached = false),
        )
    }
}

/** Runs the main looper until the view model's work has landed: [done] (the server answers on other threads). */
fun idleMain(done: () -> Boolean) {
    // Waits at most ten seconds. `done` is checked before each pass, so nothing is pumped if it
    // already holds. Each pass runs all due main-looper tasks, then sleeps 20 ms to let other
    // threads post more. On timeout the function just returns, so the caller's next assertion
    // reports the failure.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Both `!!` throw a `NullPointerException` if no navigation event was posted or the event has no
 * nav-DSL direction; call it only after waiting for navigation.
 */
fun NavigationLiveEvent.direction(): NavDslDirection = value!!.navDslDirection!!

/**
 * The passcode attempt count and passcode flag, kept in memory: nothing in the app implements
 * [UserAuthRepository] yet.
 */
class MemoryUserAuthRepository : UserAuthRepository {
    /**
     * The count starts at 0 for each instance and is only changed by `setNumberOfAttempts`.
     */
    private var attempts = 0
    override fun getNumberOfAttempts() = attempts
    override fun setNumberOfAttempts(numAttempts: Int) {
        attempts = numAttempts
    }
    /**
     * Both attempt streams complete without emitting, so observers never see an attempt.
     */
    override fun observePasscodeAttempts(): Flowable<PasscodeAttempt> = Flowable.empty()
    override fun passcodeAttemptsFlow(): Flow<PasscodeAttempt> = emptyFlow()
    /**
     * The passcode is always reported as shown: the setter ignores its value and the observable
     * emits `true` once.
     */
    override fun shouldShowPasscode() = true
    override fun setShouldShowPasscode(shouldShow: Boolean) = Unit
    override fun observeShouldShowPasscode(): Flowable<Boolean> = Flowable.just(true)
    /**
     * The user selection list is always hidden, and its setter is a no-op.
     */
    override fun shouldShowUserSelectionList() = false
    override fun setShowUserSelectionList(shouldShowSelectionList: Boolean) = Unit
}
