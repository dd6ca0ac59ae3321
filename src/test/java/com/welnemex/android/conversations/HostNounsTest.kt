/*
 * Tests the app-side view models that turn accounts and transactions into conversation nouns.
 * Conversations and drafts come from a real ConversationsSdk, accounts from an AccountStubServer,
 * and every other dependency from java.lang.reflect proxies. Each proxy answers only the method
 * names a test expects and throws on anything else, so an unexpected call fails the test.
 * Asynchronous results are awaited with idleUntil, which sleeps and drains the main looper until a
 * condition holds or ten seconds pass. Drafted nouns are read back through GetAttachablesUseCase,
 * and stored nouns come from a NounDao given its own database per test instance.
 */
package com.welnemex.android.conversations

import android.os.Looper
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.google.gson.Gson
import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.conversations.noun.transaction.AccountSearchState
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewModel
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewModelFactory
import com.welnemex.android.transaction.TransactionSyncModel
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase
import kotlinx.coroutines.flow.emptyFlow
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.conversations.noun.AskUsAboutThisNounViewModel
import com.welnemex.android.conversations.noun.AskUsAboutThisNounViewModelFactory
import com.welnemex.android.conversations.noun.LocalNavigationData_AccountId
import com.welnemex.android.conversations.noun.LocalNounId_AccountId
import com.welnemex.android.conversations.noun.NounDetailsViewModel
import com.welnemex.android.conversations.noun.NounDetailsViewModelFactory
import com.welnemex.android.conversations.noun.NounInfoCreator
import com.welnemex.android.conversations.noun.account.AccountNounSearchViewModel
import com.welnemex.android.conversations.noun.account.AccountNounSearchViewModelFactory
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.conversation.NounDao
import com.welnemex.android.database.conversation.NounTable
import com.welnemex.android.database.databaseManager
import com.welnemex.android.institution.model.ConversationsAbilities
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObserveAllConversationsAbilitiesUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.payee.usecase.GetPayeeUseCase
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPartialPaymentUseCase
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.ConversationsSdk
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounId
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.noun.model.TransactionAmount
import com.welnemex.conversations.noun.model.getTransactionAmount
import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.util.Date
import java.util.UUID

/**
 * The host's side of the nouns (V2–V5): the user's accounts and transactions become nouns, go into
 * a conversation's draft through the SDK's container, and an attached noun opens its account.
 */
@RunWith(RobolectricTestRunner::class)
class HostNounsTest {
    /**
     * A new SDK, account server and first server account for each test instance; tearDown closes
     * the SDK and stops the server.
     */
    private val sdk = ConversationsSdk()
    private val accountServer = AccountStubServer()
    private val account = accountServer.serverAccounts().first()
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Background work uses the real IO dispatcher; Main posts to the Robolectric main looper,
     * which idleUntil drains.
     */
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    /**
     * Round-trips the server's primary institution through a JSON tree so abilities can be set to
     * conversationsEnabled true; JsonObject.add replaces any abilities already present.
     */
    private val institution = Gson().let { gson ->
        gson.fromJson(
            gson.toJsonTree(accountServer.primaryInstitution).asJsonObject.apply {
                add("abilities", gson.toJsonTree(mapOf("conversationsEnabled" to true)))
            },
            PrimaryInstitution::class.java,
        )
    }
    /**
     * Answers the blocking and the Flow lookup of the primary institution with the same object.
     */
    private val institutions: InstitutionLocalDataSource = proxy { name, _ ->
        when (name) {
            "getPrimaryInstitution" -> institution
            "observePrimaryInstitution" -> flowOf(institution)
            else -> error("Unexpected call $name")
        }
    }
    /**
     * The noun database is created with a random UUID for each test instance.
     */
    private val nounTable = NounTable(TestSchedulers)
    private val nounDao = NounDao(databaseManager(UUID.randomUUID(), listOf(nounTable)), nounTable)

    @After
    fun tearDown() {
        sdk.close()
        accountServer.stop()
    }

    /**
     * Reads the conversation's current attachables once; swap().orNull() keeps the value of each
     * Left of the Either and drops the Rights, and the assertions read these as nouns.
     */
    private fun drafted(conversationId: ConversationId) =
        sdk.kodein.instance<GetAttachablesUseCase>().buildObservable(conversationId).blockingFirst()
            .mapNotNull { it.swap().orNull() }

    @Test
    fun askingAboutAnAccountStartsAConversationWithTheAccountInItsDraft() {
        // Besides the three kodein-resolved SDK use cases, only the institution, the account
        // lookup, the dispatchers and the application are expected to be used; every proxy passed
        // in throws if called.
        val viewModel = AskUsAboutThisNounViewModelFactory(
            sdk.kodein.instance(), sdk.kodein.instance(), sdk.kodein.instance(),
            proxy { name, _ -> error("Unexpected call $name") },
            RequirePrimaryInstitutionUseCase(institutions),
            GetAccountUseCase(accountServer.accounts),
            GetPartialPaymentUseCase(proxy { name, _ -> error("Unexpected call $name") }),
            GetPayeeUseCase(proxy { name, _ -> error("Unexpected call $name") }),
            GetDateModelPaymentsConfigurationUseCase(proxy { name, _ -> error("Unexpected call $name") }),
            dispatchers,
            application,
        ).create(LocalNounId_AccountId(account.id)).create(AskUsAboutThisNounViewModel::class.java)

        // Waits for loading to end before starting, then for openConversation to carry the new
        // conversation id.
        idleUntil { !viewModel.viewState.value.isLoading }
        viewModel.onStartNewConversation()
        idleUntil { viewModel.openConversation.value != null }

        // Exactly one noun in the draft: the asked-about account, with its id as referenceId and
        // its name as title.
        val noun = drafted(viewModel.openConversation.value!!).single()
        assertTrue(NounInfoCreator.isWelnemexAccount(noun))
        assertEquals(account.id.id, noun.referenceId)
        assertEquals(account.name, noun.title)
    }

    @Test
    fun theAccountPickerAttachesATappedAccountAndASecondTapTakesItOff() {
        val conversationId = ConversationId("conv-1")
        // observeSyncStatuses returns a Flowable that never emits, so no sync status ever reaches
        // the view model.
        val viewModel = AccountNounSearchViewModelFactory(
            application, sdk.kodein.instance(), sdk.kodein.instance(), sdk.kodein.instance(),
            ObservePrimaryInstitutionUseCase(institutions),
            ObserveEnabledDisplayAccountsUseCase(ObserveAccountsUseCase(accountServer.accounts)),
            proxy<SyncStatusModel> { name, _ -> if (name == "observeSyncStatuses") Flowable.never<Any>() else error("Unexpected call $name") },
            dispatchers,
        ).create(conversationId).create(AccountNounSearchViewModel::class.java)
        idleUntil { viewModel.viewState.value.nouns.isNotEmpty() }
        val noun = viewModel.viewState.value.nouns.first { it.referenceId == account.id.id }

        // First tap attaches: attachedIds gains the account id, and the draft holds the same noun.
        viewModel.onNounClicked(noun)
        idleUntil { account.id.id in viewModel.viewState.value.attachedIds }
        assertEquals(listOf(noun), drafted(conversationId))

        // A second tap on the same noun detaches it, emptying both attachedIds and the draft.
        viewModel.onNounClicked(noun)
        idleUntil { viewModel.viewState.value.attachedIds.isEmpty() }
        assertEquals(emptyList<Any>(), drafted(conversationId))
    }

    @Test
    fun theTransactionPickerSearchesAllAccountsAndATapAttachesTheTransaction() {
        val conversationId = ConversationId("conv-1")
        // The only transaction the DAO proxy returns, whichever accounts are asked for.
        val transaction = Transaction(
            TransactionId("t-7"), account.id, 1_700_000_000_000, BigDecimal("-8.25"), Transaction.PendingStatus.POSTED,
            "Book Shop", null, null, "BOOK SHOP", None, emptyList(), null, null,
        )
        // Content changes never emit, and observeTransactionsFromAccounts emits the single-item
        // list once.
        val transactions: TransactionDao = proxy { name, _ ->
            when (name) {
                "observeTransactionContentChanges" -> emptyFlow<Unit>()
                "observeTransactionsFromAccounts" -> Flowable.just(listOf(transaction))
                else -> error("Unexpected call $name")
            }
        }
        val accounts = ObserveEnabledDisplayAccountsUseCase(ObserveAccountsUseCase(accountServer.accounts))
        // The sync use case gets the server's current user and a proxy that throws, so reaching
        // that proxy fails the test.
        val viewModel = TransactionNounSearchViewModelFactory(
            sdk.kodein.instance(), sdk.kodein.instance(), sdk.kodein.instance(),
            ObservePagedTransactionQueryUseCase(transactions, accountServer.accounts, dispatchers),
            IsUserOverAccountThresholdUseCase(proxy { name, _ -> error("Unexpected call $name") }, accounts),
            accounts,
            ObservePrimaryInstitutionUseCase(institutions),
            SyncAccountsTransactionsUseCase(accountServer.requireCurrentUser, transactions, proxy { name, _ -> error("Unexpected call $name") }, TransactionSyncModel()),
            ObserveDoAccountsHaveTransactionsUseCase(transactions),
            dispatchers,
        ).create(conversationId).create(TransactionNounSearchViewModel::class.java)
        // Waits until transactions are reported and the account search has left Loading; SearchAll
        // then shows all accounts are searched.
        idleUntil { viewModel.viewState.value.hasTransactionsForAccounts && viewModel.viewState.value.accountSearchState !is AccountSearchState.Loading }
        assertEquals(AccountSearchState.SearchAll, viewModel.viewState.value.accountSearchState)

        // The clicked row pairs the transaction with its account; the draft should end with one
        // noun whose referenceId is t-7.
        viewModel.onTransactionClicked(DisplayTransaction(account, transaction))
        idleUntil { transaction.id in viewModel.viewState.value.selectedTransactions }
        assertEquals(listOf("t-7"), drafted(conversationId).map { it.referenceId })
    }

    @Test
    fun anAttachedAccountOpensItsAccountWhileAccountNounsAreOnAndIsASnapshotOtherwise() {
        // The noun references a stored account, so with account nouns on it is live rather than a
        // snapshot.
        nounDao.saveNoun(accountNoun("n-1", account.id.id))
        val opened = details("n-1", accountNounsEnabled = true)
        assertFalse(opened.viewState.value!!.isSnapshot)
        var target: Any? = null
        // navigateToLocal hands its navigation target to the lambda, which here must carry the
        // account id.
        opened.navigateToLocal { target = it }
        assertEquals(account.id, (target as LocalNavigationData_AccountId).value)

        // Same stored noun, but with accountNounsEnabled false the view state is a snapshot.
        assertTrue(details("n-1", accountNounsEnabled = false).viewState.value!!.isSnapshot)
    }

    @Test
    fun anAccountNoLongerStoredIsASnapshotAndANounNoLongerStoredClosesTheSheet() {
        // referenceId matches no stored account, so even with account nouns on the details are a
        // snapshot.
        nounDao.saveNoun(accountNoun("n-2", "closed-account"))
        assertTrue(details("n-2", accountNounsEnabled = true).viewState.value!!.isSnapshot)

        // Uses detailsViewModel, not details, because no noun n-404 was saved and details would
        // time out waiting for a view state; exit must fire with viewState still null.
        val missing = detailsViewModel("n-404", accountNounsEnabled = true)
        var closed = false
        missing.exit.observeForever { closed = true }
        idleUntil { closed }
        assertNull(missing.viewState.value)
    }

    @Test
    fun aTransactionBecomesANounWithItsAccountKindPendingStateAndDate() {
        val transaction = Transaction(
            TransactionId("t-1"), account.id, 1_700_000_000_000, BigDecimal("-42.10"), Transaction.PendingStatus.PENDING,
            "Corner Cafe", null, null, "CORNER CAFE 123", None, emptyList(), null, null,
        )
        // LINE_OF_CREDIT must map to DEBT_OR_LINE_OF_CREDIT, and the PENDING status to the true
        // flag of the amount.
        val noun = NounInfoCreator.toNounInfo(DisplayTransaction(account.copy(type = AccountType.LINE_OF_CREDIT), transaction))

        assertTrue(NounInfoCreator.isWelnemexTransaction(noun))
        assertFalse(NounInfoCreator.isWelnemexAccount(noun))
        assertEquals("t-1", noun.referenceId)
        // details carries the account name; description is only checked to be present.
        assertEquals(Some(account.name), noun.details)
        assertEquals(
            TransactionAmount(BigDecimal("-42.10"), TransactionAmount.AccountType.DEBT_OR_LINE_OF_CREDIT, true),
            noun.amount.getTransactionAmount(),
        )
        assertTrue(noun.description.isDefined())
    }

    /**
     * A stored noun of type Account pointing at referenceId, authored by the SDK's USER in conv-1;
     * the details tests look it up by the id given here.
     */
    private fun accountNoun(id: String, referenceId: String) = Noun(
        conversationId = ConversationId("conv-1"),
        elementId = NounId(id),
        author = Author(ConversationsSdk.USER),
        timestamp = Date(1_700_000_000_000),
        direction = Direction.OUTGOING,
        source = NounInfoCreator.SOURCE,
        type = "Account",
        referenceId = referenceId,
        title = "Checking",
        details = Option.fromNullable("1234"),
        amount = com.welnemex.conversations.noun.model.NounAmount_String("$10.00"),
        description = None,
        status = NounStatus.SENT,
    )

    /**
     * The abilities proxy answers every call with one ConversationsAbilities whose first flag is
     * accountNounsEnabled and whose other two are true.
     */
    private fun detailsViewModel(nounId: String, accountNounsEnabled: Boolean) = NounDetailsViewModelFactory(
        nounDao,
        ObserveAllConversationsAbilitiesUseCase(
            proxy<ConversationsAbilitiesDao> { _, _ -> Flowable.just(ConversationsAbilities(accountNounsEnabled, true, true)) },
            ObservePrimaryInstitutionUseCase(institutions),
            TestSchedulers,
        ),
        proxy { name, _ -> error("Unexpected call $name") },
        GetAccountUseCase(accountServer.accounts),
        GetPartialPaymentUseCase(proxy { name, _ -> error("Unexpected call $name") }),
        dispatchers,
    ).create(nounId).create(NounDetailsViewModel::class.java)

    /**
     * Builds the view model and waits for its first view state; a noun that may not exist needs
     * detailsViewModel instead.
     */
    private fun details(nounId: String, accountNounsEnabled: Boolean) =
        detailsViewModel(nounId, accountNounsEnabled).also { viewModel -> idleUntil { viewModel.viewState.value != null } }

    /**
     * Polls every 20 ms for up to 10 seconds, draining the main looper each round; the final
     * assert fails with "timed out" if the condition still does not hold.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /**
     * Implements interface T with a dynamic proxy that passes each method name and its arguments
     * (an empty list when there are none) to call, and returns call's result. Object's equals,
     * hashCode and toString also arrive here, so a lambda that throws on unknown names throws on
     * those too.
     */
    private inline fun <reified T> proxy(crossinline call: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            call(method.name, args?.toList().orEmpty())
        } as T
}
