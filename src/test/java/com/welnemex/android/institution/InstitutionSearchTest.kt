/*
 * Runs InstitutionSearchUseCase against the stub's InstitutionApi and reads back the institution
 * names. names() blocks on run and casts the result to Either.Right, so a Left fails the test with
 * a ClassCastException. options is mutable, and the second test turns on addYourFiToAddAccount
 * before it searches.
 */
package com.welnemex.android.institution

import arrow.core.Either
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.usecase.InstitutionSearchEvent
import com.welnemex.android.institution.usecase.InstitutionSearchUseCase
import com.welnemex.android.institution.usecase.YOUR_FI
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Searching the institutions to connect, through the app's Retrofit API, against the stand-in server. */
class InstitutionSearchTest {
    private val stub = SignedInStubServer()
    /**
     * Flags start off. JUnit builds a new instance for each test, so the flag the second test sets
     * never reaches the first.
     */
    private val options = object : DeveloperOptionsManager {
        override var developerOptionsEnabled = false
        override fun observeDeveloperOptionsEnabled() = flowOf(developerOptionsEnabled)
        override var achBatchListEnabled = false
        override var addYourFiToAddAccount = false
        override var addInstitutionFlow = false
        override fun observeAddInstitutionFlowEnabled() = flowOf(addInstitutionFlow)
        override var accountThresholdChangesEnabled = false
        override fun observeAccountThresholdChangesEnabled() = flowOf(accountThresholdChangesEnabled)
    }
    private val search = InstitutionSearchUseCase(
        stub.retrofit(InstitutionApi).create(InstitutionApi::class.java),
        stub.errorHandler,
        options,
        stub.dispatchers,
    )

    @After
    fun tearDown() = stub.stop()

    /**
     * Names keep the order the use case returned, so the assertions check ranking as well as
     * membership.
     */
    private fun names(query: String) = runBlocking {
        (search.run(InstitutionSearchEvent(query)) as Either.Right).value.institutions.map { it.name }
    }

    @Test
    fun aQueryFindsMatchingInstitutionsAndABlankOneListsTheTopInstitutions() {
        assertEquals(listOf("Harbor National Bank", "Lakeshore Community Bank"), names("bank"))
        // A query of only spaces still returns five entries, which the test name calls the top
        // institutions.
        assertEquals(5, names("  ").size)
    }

    @Test
    fun theDeveloperOptionPutsTheAppsOwnInstitutionFirstEvenWithoutResults() {
        // Set before names() runs, so the use case sees it on this search. With it on, YOUR_FI's
        // name is the only result for a query that matches nothing.
        options.addYourFiToAddAccount = true

        assertEquals(listOf(YOUR_FI.name), names("no such institution"))
    }
}
