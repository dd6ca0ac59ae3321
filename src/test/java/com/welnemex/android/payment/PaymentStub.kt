/*
 * Builds the whole bill-pay test setup around one signed-in stub server. It creates the payment
 * and payee services, a fresh database holding the payment, payee, configuration, institution,
 * link and account tables, and the local data sources over it. It also wires the four bill-pay
 * sync steps to those services and stores. Construction blocks until the primary institution and
 * the server's accounts are written, so tests can sync right away. sync() runs the steps against
 * the shared stores, and tests then read the results back from payments, payees and configuration;
 * stop() must be called when the test ends.
 */
package com.welnemex.android.payment

import arrow.core.None
import com.welnemex.android.account.network.AccountResultsVo
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.account.AccountInstitutionView
import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.account.SqliteAccountDao
import com.welnemex.android.database.account.SqliteAccountLocalDataSource
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.institution.InstitutionTable
import com.welnemex.android.database.institution.SqliteInstitutionDao
import com.welnemex.android.database.institution.SqliteInstitutionLocalDataSource
import com.welnemex.android.database.institutionlinks.InstitutionLinkTable
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkDao
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkLocalDataSource
import com.welnemex.android.database.payee.PayeeTable
import com.welnemex.android.database.payee.SqlitePayeeDao
import com.welnemex.android.database.payee.SqlitePayeeLocalDataSource
import com.welnemex.android.database.payment.FuturePaymentTable
import com.welnemex.android.database.payment.PaymentTable
import com.welnemex.android.database.payment.PaymentsConfigurationTable
import com.welnemex.android.database.payment.SqlitePaymentDao
import com.welnemex.android.database.payment.SqlitePaymentLocalDataSource
import com.welnemex.android.database.payment.SqlitePaymentsConfigurationLocalDataSource
import com.welnemex.android.institution.SignedInStubServer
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
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.JsonNodeSerializer
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.payee.PayeeApi
import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.payee.PayeeRetrofitApiService
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payee.usecase.BillPayFetchUseCase
import com.welnemex.android.payee.usecase.SyncPayeesUseCase
import com.welnemex.android.payment.network.KtorPaymentNetworkService
import com.welnemex.android.payment.network.PaymentApi
import com.welnemex.android.payment.network.PaymentNetworkService
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.payment.usecase.SyncPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.SyncPaymentsUseCase
import com.welnemex.android.sync.usecase.BillPayFetch
import com.welnemex.android.sync.usecase.SyncPayees
import com.welnemex.android.sync.usecase.SyncPayments
import com.welnemex.android.sync.usecase.SyncPaymentsConfiguration
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UpdatedSinceLocalDataSource
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import java.time.Instant
import java.util.UUID

/**
 * The stand-in server with the seeded user signed in, the payment and payee services against it,
 * and the payment part's tables on a fresh database, with the primary institution stored. Needs
 * Robolectric.
 */
class PaymentStub(separateBillPayAccounts: Boolean = false) {
    /**
     * Everything below talks to this one server, so stop() shuts down every service built here.
     */
    val stub = SignedInStubServer()
    /**
     * noConversion passes empty serializer and deserializer lists, so no extra JSON node
     * converters are registered for the payment and payee Retrofit services.
     */
    val paymentApi: PaymentApi = stub.retrofit(noConversion).create(PaymentApi::class.java)
    val payeeService: PayeeApiService =
        PayeeRetrofitApiService(stub.retrofit(noConversion).create(PayeeApi::class.java), stub.errorHandler)
    /**
     * The payment network service uses the stub's Ktor client rather than Retrofit, with the same
     * error handler.
     */
    val paymentService: PaymentNetworkService = KtorPaymentNetworkService(stub.ktor(), stub.errorHandler)
    /**
     * The user source always answers with the stub's welnemexId and ignores updates, so every use
     * case built here resolves the server's signed-in user.
     */
    val requireCurrentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = flowOf(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })

    /** As the app has them: view models hand their values to the main thread. */
    val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }

    /**
     * Each table object is passed both to databaseManager and to the DAOs below, so the DAOs work
     * on the tables the manager created.
     */
    private val paymentTable = PaymentTable(TestSchedulers)
    private val futurePaymentTable = FuturePaymentTable(TestSchedulers)
    private val payeeTable = PayeeTable(TestSchedulers)
    private val configurationTable = PaymentsConfigurationTable(TestSchedulers)
    private val institutionTable = InstitutionTable(TestSchedulers)
    private val linkTable = InstitutionLinkTable(TestSchedulers)
    private val accountTable = AccountTable(TestSchedulers)
    /**
     * The account view is built over the account and institution tables and is handed to the
     * manager as its only view.
     */
    private val accountView = AccountInstitutionView(accountTable, institutionTable)
    /**
     * A new random UUID is passed on every construction, so two PaymentStub instances never pass
     * the same id.
     */
    private val manager = databaseManager(
        UUID.randomUUID(),
        listOf(paymentTable, futurePaymentTable, payeeTable, configurationTable, institutionTable, linkTable, accountTable),
        listOf(accountView),
    )
    /**
     * Wall-clock time in milliseconds, and elapsed time from nanoTime divided by 1_000_000, e.g.
     * 5_000_000_000 ns gives 5000 ms; only the institution link DAO is given this clock.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }

    val payments: PaymentLocalDataSource = SqlitePaymentLocalDataSource(SqlitePaymentDao(manager, paymentTable, futurePaymentTable))
    val payees: PayeeLocalDataSource = SqlitePayeeLocalDataSource(SqlitePayeeDao(manager, payeeTable))
    val configuration: PaymentsConfigurationLocalDataSource = SqlitePaymentsConfigurationLocalDataSource(manager, configurationTable)
    /**
     * One institution DAO is shared by the institution source and the account DAO, so accounts are
     * stored against the same institution records.
     */
    private val institutionDao =
        SqliteInstitutionDao(manager, SqliteInstitutionLinkLocalDataSource(SqliteInstitutionLinkDao(manager, linkTable, clock)), institutionTable)
    val institutions: InstitutionLocalDataSource = SqliteInstitutionLocalDataSource(institutionDao)

    /** The user's accounts as the accounts sync stores them. */
    val accounts: AccountLocalDataSource =
        SqliteAccountLocalDataSource(SqliteAccountDao(manager, accountTable, accountView, institutionTable, institutionDao))

    /**
     * Keeps the payments updated-since mark in a field: it starts null and each update overwrites
     * it, so a test can read or preset mark to check or steer what the payments sync sees.
     */
    class UpdatedSince : UpdatedSinceLocalDataSource {
        var mark: Instant? = null
        override suspend fun getPaymentsUpdatedSince() = mark
        override suspend fun updatePaymentsUpdatedSince(updatedSince: Instant) { mark = updatedSince }
    }

    val updatedSince = UpdatedSince()
    /**
     * ETags are kept per URL in a map that lives as long as this instance, so a second sync() in
     * the same test finds what the first saved, while a new PaymentStub starts empty.
     */
    private val etags = object : EtagRepository {
        val stored = mutableMapOf<String, String>()
        override fun getEtag(url: String) = stored[url]
        override fun saveEtag(url: String, etag: String) { stored[url] = etag }
    }

    /** The sync steps of bill pay, as the sync runner runs them. */
    val syncPayees = SyncPayees(SyncPayeesUseCase(payeeService, payees, requireCurrentUser))
    /**
     * Only the payments sync is given the updated-since mark and the ETag store; the configuration
     * and payee syncs are not.
     */
    val syncPayments = SyncPayments(
        SyncPaymentsUseCase(paymentApi, stub.errorHandler, payments, requireCurrentUser, updatedSince, etags),
    )
    val syncPaymentsConfiguration = SyncPaymentsConfiguration(
        SyncPaymentsConfigurationUseCase(paymentApi, stub.errorHandler, configuration, requireCurrentUser),
    )
    /**
     * The bill-pay fetch takes the stub's dispatchers, not the dispatchers field above.
     */
    val billPayFetch = BillPayFetch(BillPayFetchUseCase(payeeService, requireCurrentUser, stub.dispatchers))

    /**
     * The institution enables bill pay, bill-pay sync, enrollment, payee creation and
     * pay-an-individual, while separateBillPayAccounts comes from the constructor, so a test can
     * build either account layout.
     */
    init {
        val institution = PrimaryInstitution(
            id = InstitutionId("inst-1"),
            name = "Riverbend Credit Union",
            abilities = InstitutionAbilitiesVo(
                accountToAccountEnabled = true, achEnabled = false, achBatchListEnabled = false, adsEnabled = false,
                advancedCardControls = false, alertsEnabled = false, billPayEnabled = true, billPayEnrollment = true,
                billPaySync = true, changeAddressMethod = ChangeAddressMethod.CONVERSATIONS, changePhone = false,
                checkImagesEnabled = false, conversationsEnabled = false, electronicDocumentsEnabled = false,
                externalAccountsEnabled = false, externalTransferInbound = false, externalTransferOutbound = false,
                memberToMemberTransfers = false, p2pEnabled = false, payAnIndividualBillPay = true, payeeCreation = true,
                paymentCardManagement = false, rdcEnabled = false, rdcProvider = RdcProvider.VERTIFI, requiresUserProfile = false,
                runningBalance = null, schedulableTransfers = true, separateBillPayAccounts = separateBillPayAccounts,
                switchUserEnabled = false, travelNotices = false, userManagement = false, zelle = ZelleAbility.ENABLED,
            ),
            institutionLinks = emptyList(),
            staticLinks = emptyList(),
            balanceSettings = emptyList(),
            phoneNumber = "8005550100",
            contactEmail = null,
            privacyPolicyUrl = None,
            billPayFee = None,
            billPayP2PFee = None,
            messages = InstitutionMessages("Open an account", null),
            smallBusinessSettings = SmallBusinessSettings(WireType.DUAL),
            settings = ExternalTransferSettings(dailyLimitReached = false),
        )
        // Blocks the constructor until both writes finish. The institution is stored before the
        // accounts, whose DAO is given the institution table and DAO.
        runBlocking {
            institutions.updatePrimaryInstitution(institution)
            // This Retrofit instance is given SyncApi itself as the conversion provider, unlike
            // the payment and payee services, which get noConversion.
            val syncApi = stub.retrofit(SyncApi).create(SyncApi::class.java)
            // Fetches the signed-in user's accounts from the server, with null as the second
            // argument, and stores the accounts list from the parsed AccountResultsVo body.
            accounts.updateAccounts(syncApi.getAccounts(stub.welnemexId, null).await().body(AccountResultsVo::class.java).accounts)
        }
    }

    /** Runs the bill-pay sync steps: configuration, payees and payments. */
    fun sync() = runBlocking { listOf(syncPaymentsConfiguration.run(), syncPayees.run(), syncPayments.run()) }

    /**
     * Stops the shared server; call it after each test.
     */
    fun stop() = stub.stop()

    companion object {
        private val noConversion = object : NetworkConversionProvider {
            override val serializers: List<JsonNodeSerializer<*>> = emptyList()
            override val deserializers: List<JsonNodeDeserializer<*>> = emptyList()
        }
    }
}
