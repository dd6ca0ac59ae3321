/*
 * Runs AppUpdateCheck against a StubServer started fresh for each test, through a Retrofit SyncApi
 * built with the app's Gson builder, shared JSON and interceptors. setUp sets the base URL system
 * property to the server before ApiServiceVariables.welnemexUrl is read. tearDown stops the server
 * and then clears the property. check builds a new AppUpdateCheck per call with a fixed app
 * version, an institution source that holds nothing and a build-level institution id, so the
 * outcome depends only on the version string and that id.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.AppInterceptors
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.MemoryTokens
import com.welnemex.android.network.RecordingBus
import com.welnemex.android.network.TestDispatchers
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.gsonBuilder
import com.welnemex.android.network.retrofit
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.persistence.AppVersionProvider
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The first step of a sync: the stand-in server says whether this app version may still sync. */
class AppUpdateCheckTest {
    private lateinit var server: StubServer
    private lateinit var api: SyncApi

    /** Before the first sync nothing is stored, so the build's own institution is asked about. */
    private object NothingStored : InstitutionLocalDataSource {
        /**
         * Every read returns null or an empty flow and every write does nothing, so the
         * build-level id is the only institution available.
         */
        override fun changePrimaryInstitutionId(id: InstitutionId) = Unit
        override suspend fun getPrimaryInstitution(): PrimaryInstitution? = null
        override suspend fun getInstitution(id: InstitutionId): Institution? = null
        override fun observePrimaryInstitution(): Flow<PrimaryInstitution?> = emptyFlow()
        override fun observeInstitutions(): Flow<List<Institution>> = emptyFlow()
        override fun observeContentChanges(): Flow<Unit> = emptyFlow()
        override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) = Unit
        override suspend fun updateInstitution(institution: Institution) = Unit
        override suspend fun deleteInstitutionById(id: InstitutionId) = Unit
    }

    @Before
    fun setUp() {
        server = StubServer.start()
        System.setProperty(ApiServiceVariables.BASE_URL_PROPERTY, server.baseUrl)
        api = retrofit(
            ApiServiceVariables.welnemexUrl,
            gsonBuilder(SyncApi.serializers, SyncApi.deserializers).create(),
            WelnemexJsonBuilder.sharedJson,
            AppInterceptors(MemoryTokens()).okHttp(),
            TestDispatchers,
        ).create(SyncApi::class.java)
    }

    @After
    fun tearDown() {
        // Clearing the property after stopping keeps a later test from building a client for this
        // stopped server's URL.
        server.stop()
        System.clearProperty(ApiServiceVariables.BASE_URL_PROPERTY)
    }

    /**
     * runBlocking because checkForAppUpdate suspends. The error handler posts to a RecordingBus
     * that nothing reads.
     */
    private fun check(version: String, institutionId: String = "inst-1"): AppUpdateResult = runBlocking {
        AppUpdateCheck(
            api,
            object : AppVersionProvider { override fun appVersion() = version },
            NothingStored,
            DefaultApiErrorHandler(RecordingBus()),
            object : BuildLevelInstitutionProvider { override val buildLevelInstitutionId = InstitutionId(institutionId) },
        ).checkForAppUpdate()
    }

    @Test
    fun versionsBelowTheInstitutionsMinimumMustUpdate() {
        // 0.9.4 falls below the minimum the server holds for inst-1, and 1.10 does not.
        assertEquals(AppUpdateResult.NeedsUpdate, check("0.9.4"))
        assertEquals(AppUpdateResult.UpToDate, check("1.10"))
    }

    @Test
    fun anUnansweredCheckLetsTheSyncGoOn() {
        // For an institution id the server has no record of, the check answers Unknown instead of
        // failing, so the sync is not stopped.
        assertEquals(AppUpdateResult.Unknown, check("1.10", institutionId = "inst-unknown"))
    }
}
