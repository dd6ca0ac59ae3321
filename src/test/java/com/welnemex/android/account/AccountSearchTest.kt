/*
 * Drives the search use case with one set of filter options and reads the first list of matching
 * account ids. The accounts come from the local table that AccountStubServer fills. The primary
 * institution is the server's seeded value, supplied through a data source whose other methods all
 * throw.
 */
package com.welnemex.android.account

import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.account.presentation.search.AccountSearchFilterOptions
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.account.usecase.SearchAccountsUseCase
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Searching the user's accounts by text and by the filter sheet's account types. */
@RunWith(RobolectricTestRunner::class)
class AccountSearchTest {
    private val server = AccountStubServer()

    @After
    fun tearDown() = server.stop()

    private val search = SearchAccountsUseCase(
        ObserveEnabledDisplayAccountsUseCase(ObserveAccountsUseCase(server.accounts)),
        ObservePrimaryInstitutionUseCase(object : InstitutionLocalDataSource by unusedInstitutions() {
            override fun observePrimaryInstitution() = flowOf(server.primaryInstitution)
        }),
    )

    private fun find(query: String, types: Set<DisplayAccountType> = emptySet()) = runBlocking {
        // Every display type is offered, and `types` is the chosen subset; an empty set still lets
        // every type through, as the blank query below shows.
        val options = AccountSearchFilterOptions(query, DisplayAccountType.values().toList(), types, emptyList(), emptySet())
        search.observe(flowOf(options)).first().accounts.map { it.id.id }
    }

    @Test
    fun accountsMatchByNameNumberHolderOrBalanceWithinTheChosenTypes() {
        assertEquals(listOf("acc-checking", "acc-savings", "acc-card", "acc-auto"), find(""))
        assertEquals(listOf("acc-card"), find("visa"))
        assertEquals(listOf("acc-savings"), find("8765"))
        assertEquals(listOf("acc-checking", "acc-savings"), find("jordan"))
        // Digits can match a balance as well as an account number.
        assertEquals(listOf("acc-savings"), find("10250"))
        assertEquals(listOf("acc-card", "acc-auto"), find("", setOf(DisplayAccountType.CREDIT, DisplayAccountType.BORROWED)))
        // The type filter and the text search combine: the holder matches two accounts, but
        // neither is CREDIT, so the result is empty.
        assertEquals(emptyList<String>(), find("jordan", setOf(DisplayAccountType.CREDIT)))
    }
}

/**
 * A JDK dynamic proxy for the interface whose every method throws UnsupportedOperationException
 * carrying the method name; tests override only the calls they need by delegating to it.
 */
internal fun unusedInstitutions(): InstitutionLocalDataSource =
    java.lang.reflect.Proxy.newProxyInstance(
        InstitutionLocalDataSource::class.java.classLoader,
        arrayOf(InstitutionLocalDataSource::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as InstitutionLocalDataSource
