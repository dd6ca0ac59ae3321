/*
 * Builds the transaction screens' fragment factory with real use cases over an AccountStubServer
 * and a TransactionStubServer that share one stub, and opens them in a NavHostFragment inside
 * MessageCenterActivity. Work runs on IO threads and results arrive on the main looper, which
 * Robolectric runs only when asked. For that reason waitUntil, waitFor, click and waitForFragment
 * keep idling the looper while they poll the views. Interfaces the screens need but these tests
 * don't use are dynamic proxies that answer a fixed value or throw. The activity's FragmentFactory
 * asks TransactionFragmentFactory's class-to-fragment pairs first, so the fragments that
 * navigation creates get these view models.
 */
package com.welnemex.android.transaction

import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transaction.presentation.list.TransactionListViewModelFactory
import com.welnemex.android.transaction.usecase.list.ObservePagedTransactionsForAccountUseCase
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListContentViewStateUseCase
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListHeaderViewStateUseCase
import com.welnemex.android.user.model.UserPreferences
import com.welnemex.android.user.model.UserPreferencesSyncStatus
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.AuthenticatedGlideUrlFactory
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.transaction.SqliteTransactionImageDao
import com.welnemex.android.database.transaction.TransactionImageTable
import com.welnemex.android.institution.model.ConversationsAbilities
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.message.MessageCenterActivity
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.transactionNavigation
import com.welnemex.android.transaction.network.TransactionApi
import com.welnemex.android.transaction.persistence.TagLocalDataSource
import com.welnemex.android.transaction.presentation.EditNotesViewModelFactory
import com.welnemex.android.transaction.presentation.camera.TransactionCameraViewModelFactory
import com.welnemex.android.transaction.presentation.details.TransactionDetailsViewModelFactory
import com.welnemex.android.transaction.presentation.images.TransactionImagesViewModelFactory
import com.welnemex.android.transaction.presentation.search.TransactionSearchViewModelFactory
import com.welnemex.android.transaction.presentation.tags.EditTagsViewModelFactory
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.transaction.usecase.GetProviderCheckImagesUseCase
import com.welnemex.android.transaction.usecase.GetTransactionNotesUseCase
import com.welnemex.android.transaction.usecase.GetTransactionTagsDataUseCase
import com.welnemex.android.transaction.usecase.ObserveTransactionDetailsStateUseCase
import com.welnemex.android.transaction.usecase.ObserveTransactionImagesUseCase
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase
import com.welnemex.android.transaction.usecase.TransactionService
import com.welnemex.android.transaction.usecase.search.GetNoSearchResultsInfoUseCase
import com.welnemex.android.transaction.usecase.search.ObserveAccountsAndTagsUseCase
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase
import com.welnemex.android.transaction.view.TransactionDualPaneViewModelFactory
import com.welnemex.android.transaction.view.TransactionFragmentFactory
import com.welnemex.android.transaction.view.TransactionSearchDualPaneViewModelFactory
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The transaction screens as TransactionDi builds them, over the stand-in server (the user's accounts
 * and transactions), opened in a navigation host over the part's graph. Needs Robolectric.
 */
abstract class TransactionScreens {
    /**
     * Declared before server because the transaction server is built over accounts.stub, so both
     * serve the same store and user.
     */
    protected val accounts = AccountStubServer()
    protected val server = TransactionStubServer(accounts.stub)
    /** The app's threads: work on the io pool, results on the main looper. */
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.io()
        // Each Rx result is posted to the main looper through a Handler, so it also waits for
        // idle().
        override fun ui() = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }
        override fun computation() = Schedulers.computation()
    }
    /**
     * One sync model is shared by sync and by every syncMore() instance.
     */
    private val syncModel = TransactionSyncModel()
    protected val sync = SyncAccountsTransactionsUseCase(server.requireCurrentUser, server.transactionDao, server.service, syncModel)

    /**
     * Any member not overridden goes to unused() and throws when called.
     */
    private val institutions = object : InstitutionLocalDataSource by unused() {
        override suspend fun getPrimaryInstitution() = accounts.primaryInstitution
        override fun observePrimaryInstitution() = flowOf(accounts.primaryInstitution)
    }
    /**
     * Every call returns flowOf(false).
     */
    private val developerOptions = proxy<DeveloperOptionsManager> { flowOf(false) }
    private val enabledAccounts = ObserveEnabledDisplayAccountsUseCase(ObserveAccountsUseCase(accounts.accounts))
    private val overThreshold = IsUserOverAccountThresholdUseCase(developerOptions, enabledAccounts)

    /** The user's tags: those on the stored transactions. */
    private val tags = object : TagLocalDataSource {
        // Recomputed on each call from server.stored, so observeTags emits a single snapshot.
        private fun all() = server.stored.values.flatMap { it.tags }.distinct()
        override fun observeTags() = flowOf(all())
        override suspend fun readTags() = all()
        // A transaction the server doesn't hold has no tags.
        override suspend fun readTags(transactionId: TransactionId) = server.stored[transactionId]?.tags.orEmpty()
        // Each write throws, so a screen that tries to write tags here fails the test.
        override suspend fun createTag(name: String, transactionId: TransactionId) = error("not a screen's call")
        override suspend fun deleteTags(transactionId: TransactionId) = error("not a screen's call")
        override suspend fun deleteTag(transactionId: TransactionId, name: String) = error("not a screen's call")
        override suspend fun setTags(transactionId: TransactionId, tags: List<String>) = error("not a screen's call")
    }

    /** A task succeeds when the server knows it for the user. */
    private val tasks = object : BusTaskExecutor {
        // Success only when the server's task store has events for the user and this task id.
        override suspend fun execute(taskId: TaskId, operationId: UUID?, taskContext: TaskContext): TaskResult =
            if (server.stub.server.store.tasks.eventsAfter(server.stub.welnemexId, taskId.id, 0) != null) TaskResult.Success(taskId)
            else TaskResult.Error(taskId)
    }
    /**
     * Drops every event.
     */
    private val bus = object : GripBus {
        override var isEnabled = true
        override fun register(subscriber: Any) = Unit
        override fun registerForReplay(subscriber: Any) = Unit
        override fun unregister(subscriber: Any) = Unit
        override fun post(event: Any) = Unit
        override fun postToMainThread(event: Any) = Unit
    }
    /** The receipts, in their table. */
    private val images = TransactionImageTable(schedulers).let { SqliteTransactionImageDao(databaseManager(UUID.randomUUID(), listOf(it)), it) }
    /**
     * Built from the stub's Retrofit, so TransactionService and GetProviderCheckImagesUseCase
     * reach the same server.
     */
    private val api = accounts.stub.retrofit(TransactionApi).create(TransactionApi::class.java)
    /**
     * The user id is always the stub user's welnemexId.
     */
    private val transactionService =
        TransactionService(api, { UserId(accounts.stub.welnemexId) }, server.transactionDao, images, bus)
    /**
     * One cache is shared by the check-image use case and the images use case.
     */
    private val imagesCache = com.welnemex.android.transaction.persistence.TransactionImagesCache()

    /**
     * A new use case on each call, so each view-model factory gets its own instance over the same
     * DAOs and task executor.
     */
    private fun edit() = EditTransactionUseCase(
        server.service, server.requireCurrentUser, server.transactionDao, images, tasks, dispatchers,
    )

    private fun syncMore() = SyncMoreTransactionsUseCase(server.transactionDao, server.requireCurrentUser, server.service, syncModel)

    /**
     * Each lambda builds its view-model factory anew whenever it is called.
     */
    private val fragmentFactory = TransactionFragmentFactory(
        AuthenticatedGlideUrlFactory(
            proxy<com.welnemex.android.network.persistence.TokenLocalDataSource> { null },
            TimeBasedPasscodeGenerator(),
        ),
        {
            // Sync status answers an empty map and the preferences are fixed, so the header and
            // content depend only on the account and the institution.
            TransactionListViewModelFactory(
                ObservePagedTransactionsForAccountUseCase(server.transactionDao, syncMore(), dispatchers),
                ObserveTransactionListHeaderViewStateUseCase(
                    ObserveAccountUseCase(accounts.accounts), ObservePrimaryInstitutionUseCase(institutions),
                    proxy<SyncStatusModel> { flowOf(emptyMap<AccountId, Any>()) },
                ),
                ObserveTransactionListContentViewStateUseCase(
                    ObserveAccountUseCase(accounts.accounts), ObservePrimaryInstitutionUseCase(institutions),
                    proxy<UserPreferencesLocalDataSource> { flowOf(UserPreferences(false, UserPreferencesSyncStatus.NONE, 0)) },
                ),
                overThreshold, sync, dispatchers,
            )
        },
        {
            TransactionDetailsViewModelFactory(
                ObserveTransactionDetailsStateUseCase(
                    server.transactionDao, accounts.accounts, ObservePrimaryInstitutionUseCase(institutions),
                    object : ConversationsAbilitiesDao {
                        override fun setConversationAbility(abilities: ConversationsAbilities) = Unit
                        // Every conversation ability is false.
                        override fun observeConversationsAbilities() = Flowable.just(ConversationsAbilities(false, false, false))
                    },
                    transactionService, schedulers,
                ),
                GetProviderCheckImagesUseCase(api, server.requireCurrentUser, imagesCache, dispatchers),
                edit(), overThreshold, dispatchers,
            )
        },
        { TransactionDualPaneViewModelFactory() },
        { EditTagsViewModelFactory(GetTransactionTagsDataUseCase(tags), edit(), dispatchers) },
        { TransactionCameraViewModelFactory(edit(), org.robolectric.RuntimeEnvironment.getApplication(), dispatchers) },
        {
            TransactionImagesViewModelFactory(
                dispatchers, edit(), ObserveTransactionImagesUseCase(imagesCache, transactionService, RequirePrimaryInstitutionUseCase(institutions)),
            )
        },
        { TransactionSearchDualPaneViewModelFactory() },
        { EditNotesViewModelFactory(GetTransactionNotesUseCase(server.transactionDao, dispatchers), edit()) },
        {
            TransactionSearchViewModelFactory(
                ObservePagedTransactionQueryUseCase(server.transactionDao, accounts.accounts, dispatchers),
                ObserveAccountsAndTagsUseCase(enabledAccounts, tags, institutions),
                syncMore(), GetNoSearchResultsInfoUseCase(server.transactionDao), overThreshold, sync, developerOptions, dispatchers,
            )
        },
        developerOptions,
    )

    /**
     * Every method of the interface, toString, equals and hashCode among them, returns answer(). A
     * value that doesn't fit a method's return type throws when that method is called.
     */
    private inline fun <reified T> proxy(crossinline answer: () -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> answer() } as T

    /**
     * Every call on the returned object throws.
     */
    private fun unused(): InstitutionLocalDataSource = proxy { error("not a transaction screen's call") }

    /**
     * Stops the account server after each test.
     */
    @After
    fun tearDown() = accounts.stop()

    /**
     * Set by open; reading it before open throws.
     */
    protected lateinit var activity: MessageCenterActivity

    protected fun open(isTablet: Boolean, start: Int, args: Parcelable): NavHostFragment {
        // NavigationDebounce is an object, so its state outlives a test. Setting
        // lastNavigationTime to 0 through reflection keeps a time left by an earlier test from
        // affecting navigation in this one.
        com.welnemex.android.common.ui.NavigationDebounce::class.java.getDeclaredField("lastNavigationTime")
            .apply { isAccessible = true }.setLong(com.welnemex.android.common.ui.NavigationDebounce, 0L)
        // The activity is taken before setup, so the theme and the fragment factory are set before
        // its onCreate runs.
        val controller = Robolectric.buildActivity(MessageCenterActivity::class.java)
        activity = controller.get()
        activity.setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Matches on class name and falls back to the default reflective construction for
            // fragments that are not in the pairs.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                fragmentFactory.classToFragmentPairs.firstOrNull { it.first.name == className }?.second?.invoke() as Fragment?
                    ?: super.instantiate(classLoader, className)
        }
        // setup drives the activity through create, start and resume.
        controller.setup()
        val host = NavHostFragment()
        // commitNow makes the host and its NavController exist before setGraph, and making it the
        // primary navigation fragment lets it take back presses.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // The graph starts at start, and args become the start destination's arguments.
        host.navController.setGraph(host.navController.createGraph(startDestination = start) { transactionNavigation(isTablet) }, args.toBundle())
        return host
    }

    /**
     * Depth-first, in child order; a hidden view hides its whole subtree. EditText and Button are
     * TextViews, so typed text and button labels count.
     */
    protected fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs whatever is due now on the paused main looper.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the stores and the server answer on other threads). */
    protected fun waitUntil(done: () -> Boolean): Boolean {
        // The deadline is 10 seconds after the call. The method returns done() once more, so it is
        // false on a timeout and the caller decides whether that fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done() || System.currentTimeMillis() > deadline) return done()
            // The pause gives the IO threads time to deliver before the next idle.
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until every one of [texts] shows in [root]; fails when one never does. */
    protected fun waitFor(root: () -> View, vararg texts: String) {
        // Each wanted text must be a substring of some shown text; "1 image" would also match "11
        // images". Inside the lambda, texts(...) calls the function above and texts.all reads the
        // vararg.
        val shown = { texts(root()).let { shown -> texts.all { text -> shown.any { text in it } } } }
        // check throws IllegalStateException listing the wanted texts and the shown ones.
        check(waitUntil(shown)) { "Not all of ${texts.toList()} in ${texts(root())}" }
    }

    protected fun click(root: View, text: String) {
        // Needs an exact match on a shown TextView; the first hit in depth-first order wins.
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = find(root) ?: error("No \"$text\" in ${texts(root)}")
        // Climbs to the nearest ancestor with a click listener, for example a row whose container
        // takes the click. Reaching a parent that is not a View throws.
        while (!view.hasOnClickListeners()) view = view.parent as View
        // Moves the looper's clock on by one second and runs anything delayed within it before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    /**
     * Depth-first through the child fragment managers; returns the first fragment of that type, or
     * null.
     */
    protected fun <T : Fragment> find(fragment: Fragment, type: Class<T>): T? =
        if (type.isInstance(fragment)) type.cast(fragment) else fragment.childFragmentManager.fragments.firstNotNullOfOrNull { find(it, type) }

    protected inline fun <reified T : Fragment> NavHostFragment.waitForFragment(): T {
        // The timeout result is ignored here: if the fragment is found but still has no view, it
        // is returned anyway.
        waitUntil { find(this, T::class.java)?.view != null }
        return find(this, T::class.java) ?: error("${T::class.java.simpleName} is not shown")
    }

    /** The ids of the receipts the server holds for [transactionId]. */
    protected fun serverImageIds(transactionId: String) = server.stub.server.store.list("transactions")
        .first { it["id"]?.jsonObject?.get("id")?.jsonPrimitive?.content == transactionId }["images"]?.jsonArray.orEmpty()
        .map { it.jsonObject["id"]!!.jsonPrimitive.content }
}
