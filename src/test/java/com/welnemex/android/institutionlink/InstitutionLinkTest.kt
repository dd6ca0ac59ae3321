/*
 * Drives the institution-link use cases through KtorInstitutionLinkNetworkService, signed in on a
 * SignedInStubServer. It checks link URLs for the user and for one account, the card list of a
 * card link, and the GenericError for unknown links and accounts. The current user always has the
 * stub's welnemexId, which is why the URLs carry user=u-1001.
 */
package com.welnemex.android.institutionlink

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.model.InstitutionLinkCard
import com.welnemex.android.institutionlink.model.InstitutionLinkUrlRetrievalFailure
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkCardsUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Institution links opened through the app's Ktor service, against the stand-in server. */
class InstitutionLinkTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val stub = SignedInStubServer()
    private val service = KtorInstitutionLinkNetworkService(stub.ktor(), stub.errorHandler)
    /**
     * Every read and observation of the user gives the stub's id, and updates are dropped.
     */
    private val currentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = flowOf(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })
    private val statements = InstitutionLinkId("link-statements")

    @After
    fun tearDown() = stub.stop()

    @Test
    fun aLinkOpensAtASignOnAddressForTheUserOrForOneOfHisAccounts() = runBlocking {
        // The cast throws if the use case returns Left, which fails the test with a
        // ClassCastException instead of an assertion message.
        val url = (GetInstitutionLinkUrlUseCase(currentUser, service).run(statements) as Either.Right).value
        val forAccount = (GetInstitutionLinkUrlForAccountUseCase(currentUser, service).run(AccountId("acc-checking"), statements) as Either.Right).value

        // The actual URL is the assertion message, so a failure shows it; only the prefix is
        // checked because the token part differs on every run.
        assertTrue(url, url.startsWith("https://links.example.com/statements?user=u-1001&token="))
        assertTrue(forAccount, forAccount.startsWith("https://links.example.com/statements?user=u-1001&account=acc-checking&token="))
    }

    @Test
    fun aCardLinkListsTheUsersCardsWithTheirAccounts() = runBlocking {
        val cards = GetInstitutionLinkCardsUseCase(currentUser, service).run(InstitutionLinkId("link-card-controls"))

        // The expected order is the card account first and then checking, and each number is
        // masked down to its last four digits.
        assertEquals(
            Either.Right(listOf(InstitutionLinkCard(AccountId("acc-card"), "************1199"), InstitutionLinkCard(AccountId("acc-checking"), "************4321"))),
            cards,
        )
    }

    @Test
    fun anUnknownLinkOrAccountIsAnError() = runBlocking {
        // An unknown link id fails as GenericError, not as a separate failure type.
        assertEquals(
            Either.Left(InstitutionLinkUrlRetrievalFailure.GenericError),
            GetInstitutionLinkUrlUseCase(currentUser, service).run(InstitutionLinkId("link-unknown")),
        )
        // With a known link, an unknown account also gives GenericError.
        assertEquals(
            Either.Left(InstitutionLinkUrlRetrievalFailure.GenericError),
            GetInstitutionLinkUrlForAccountUseCase(currentUser, service).run(AccountId("acc-unknown"), statements),
        )
    }
}
