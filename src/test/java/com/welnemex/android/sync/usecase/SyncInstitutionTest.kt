/*
 * Tests SyncInstitution against a StubServer that each test instance starts, with the server's
 * base URL placed in a system property before the Retrofit client is built. The server issues the
 * token that the interceptors attach. The same interceptors object keeps the ETags that
 * SyncInstitution is given, so the test can read what the client stored. The institution data
 * source counts its writes, and the bus records every posted event. One test runs the step twice
 * and expects a single write and a kept ETag; the other clears the token and expects a failure, no
 * write and an UnauthorizedEvent.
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
import com.welnemex.android.network.event.UnauthorizedEvent
import com.welnemex.android.network.gsonBuilder
import com.welnemex.android.network.retrofit
import com.welnemex.android.sharedpreferences.SharedPreferencesDeveloperOptionsManager
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.useragreement.persistence.FileEulaManager
import com.welnemex.stub.server.StubServer
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A sync step with ETags: the primary institution and its EULA from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SyncInstitutionTest {
    /**
     * Field initializers run in declaration order, so the property is already set when
     * syncInstitution is built further down. JUnit makes a new instance for each test, so each
     * test gets its own server.
     */
    private val server = StubServer.start().also { System.setProperty(ApiServiceVariables.BASE_URL_PROPERTY, it.baseUrl) }
    /**
     * first throws if no stored user has this id; the id also appears in the ETag key checked in
     * the first test.
     */
    private val user = server.store.users.first { it.welnemexId == "u-1001" }
    /**
     * The second test sets jwt to null on this same object, and that changes what the interceptors
     * send afterwards.
     */
    private val tokens = MemoryTokens(jwt = server.store.auth.issueToken(user))
    /**
     * One interceptors object supplies both the OkHttp client and the ETag store passed to
     * SyncInstitution, so ETags the client records can be read from the test.
     */
    private val interceptors = AppInterceptors(tokens)
    private val bus = RecordingBus()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A fresh id for each test instance, shared by the EULA manager and the developer options
     * manager.
     */
    private val localUserId = UUID.randomUUID()
    private val eulaManager = FileEulaManager(context, localUserId)

    /** Counts the writes, so a 304 can be seen to leave the stored copy alone. */
    private val institutions = object : InstitutionLocalDataSource {
        // Starts as null, so getPrimaryInstitution answers null until the first write.
        var primary: PrimaryInstitution? = null
        // Only updatePrimaryInstitution increments this; each other member returns null, an empty
        // flow or Unit.
        var writes = 0
        override fun changePrimaryInstitutionId(id: InstitutionId) = Unit
        override suspend fun getPrimaryInstitution(): PrimaryInstitution? = primary
        override suspend fun getInstitution(id: InstitutionId): Institution? = null
        override fun observePrimaryInstitution(): Flow<PrimaryInstitution?> = emptyFlow()
        override fun observeInstitutions(): Flow<List<Institution>> = emptyFlow()
        override fun observeContentChanges(): Flow<Unit> = emptyFlow()
        override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) {
            primary = primaryInstitution
            writes++
        }
        override suspend fun updateInstitution(institution: Institution) = Unit
        override suspend fun deleteInstitutionById(id: InstitutionId) = Unit
    }

    /**
     * The current user always answers with the server user's welnemexId, and the build-level
     * institution is "inst-1"; together they form the path "users/u-1001/institutions/inst-1"
     * whose ETag is checked.
     */
    private val syncInstitution = SyncInstitution(
        retrofit(
            ApiServiceVariables.welnemexUrl,
            gsonBuilder(SyncApi.serializers, SyncApi.deserializers).create(),
            WelnemexJsonBuilder.sharedJson,
            interceptors.okHttp(),
            TestDispatchers,
        ).create(SyncApi::class.java),
        institutions,
        GetCurrentUserUseCase(object : UserLocalDataSource {
            // getUser and observeUser both answer with the same id.
            override suspend fun getUser() = UserVo(user.welnemexId)
            override fun observeUser() = flowOf(UserVo(user.welnemexId))
            override suspend fun updateUser(user: UserVo) = Unit
        }),
        interceptors.etags,
        eulaManager,
        SharedPreferencesDeveloperOptionsManager(context, localUserId, isDebugBuild = false),
        bus,
        DefaultApiErrorHandler(bus),
        object : BuildLevelInstitutionProvider { override val buildLevelInstitutionId = InstitutionId("inst-1") },
    )

    /**
     * Runs after each test.
     */
    @After
    fun tearDown() {
        server.stop()
        // Clearing the property keeps this server's URL from reaching a later test.
        System.clearProperty(ApiServiceVariables.BASE_URL_PROPERTY)
    }

    @Test
    fun theInstitutionIsStoredOnceAndAnUnchangedOneIsNotWrittenAgain() = runBlocking {
        // First run: nothing is stored yet, so the institution and the EULA arrive in full.
        assertEquals(SyncResult.Success, syncInstitution.run())
        assertEquals("Riverbend Credit Union", institutions.primary?.name)
        assertEquals("eula-3", eulaManager.currentEula().eulaId)
        // ETags are keyed by the full request URL: the server's base URL plus the user and
        // institution path.
        assertTrue(interceptors.etags.etags.containsKey(server.baseUrl + "users/u-1001/institutions/inst-1"))

        // The stored ETag goes back; the server answers 304 and nothing is written.
        assertEquals(SyncResult.Success, syncInstitution.run())
        // Two runs, one write: the first run stored the institution, and the 304 on the second run
        // left it alone.
        assertEquals(1, institutions.writes)
    }

    @Test
    fun aRefusedRequestFailsTheStepAndTellsTheApp() = runBlocking {
        // With no token the server refuses the request.
        tokens.jwt = null
        assertTrue(syncInstitution.run() is SyncResult.Failed)
        assertEquals(0, institutions.writes)
        // The DefaultApiErrorHandler was given this same bus, so its events show up in posted.
        assertTrue(bus.posted.any { it is UnauthorizedEvent })
    }
}
