/*
 * Checks InstitutionDeleteUseCase against the stub's InstitutionApi. Its local remover is replaced
 * by one that records each id it is asked to remove, and its current user is fixed to one
 * welnemexId. deleteFor builds a new use case on every call, but all of them append to the same
 * removed list. The test shows that each Success is followed by a local removal and that a Failure
 * is not.
 */
package com.welnemex.android.institution

import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.persistence.RemoveInstitutionAndAssociatedInformationUseCase
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase.InstitutionDeleteResults
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Disconnecting an aggregated institution on the stand-in server, then forgetting it locally. */
class InstitutionDeleteTest {
    private val stub = SignedInStubServer()
    /**
     * Shared by every use case that deleteFor builds in one test, and it keeps order and
     * duplicates.
     */
    private val removed = mutableListOf<InstitutionId>()

    /**
     * The welnemexId given here is what both getUser and observeUser return, and so it is the user
     * the delete request is made for.
     */
    private fun deleteFor(welnemexId: String) = InstitutionDeleteUseCase(
        object : RemoveInstitutionAndAssociatedInformationUseCase {
            override suspend fun run(institutionId: InstitutionId) { removed += institutionId }
        },
        RequireCurrentUserUseCase(object : UserLocalDataSource {
            override suspend fun getUser() = UserVo(welnemexId)
            override fun observeUser() = flowOf(UserVo(welnemexId))
            override suspend fun updateUser(user: UserVo) = Unit
        }),
        stub.retrofit(InstitutionApi).create(InstitutionApi::class.java),
        stub.errorHandler,
    )

    @After
    fun tearDown() = stub.stop()

    @Test
    fun aDeletedOrAlreadyGoneInstitutionIsRemovedLocallyAndARefusedDeleteKeepsIt() = runBlocking {
        val harbor = InstitutionId("inst-201")

        assertEquals(InstitutionDeleteResults.Success, deleteFor(stub.welnemexId).execute(harbor))
        // The server no longer has the connection: not found still counts as deleted.
        assertEquals(InstitutionDeleteResults.Success, deleteFor(stub.welnemexId).execute(harbor))
        // The same id appears twice: the second delete, which the server no longer knew, still led
        // to local removal.
        assertEquals(listOf(harbor, harbor), removed)

        // Another user's path is refused, and nothing is removed.
        assertEquals(InstitutionDeleteResults.Failure, deleteFor("u-9999").execute(InstitutionId("inst-202")))
        // The size stays at two because the refused delete added nothing.
        assertEquals(2, removed.size)
    }
}
