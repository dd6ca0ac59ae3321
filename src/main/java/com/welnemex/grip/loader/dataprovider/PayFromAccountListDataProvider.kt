/*
 * Produces the enabled payment accounts ordered by an AccountComparator built from the primary
 * institution's id. Dependencies are injected in init. provideData blocks in runBlocking while it
 * first reads the institution and then fetches and sorts the accounts.
 */
package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.usecase.GetEnabledPaymentAccountsUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Returns a List of enabled payment accounts sorted with an AccountComparator for the primary institution.
 */
class PayFromAccountListDataProvider : DataProvidedLoader.DataProvider<List<Account>> {

    init {
        GripApplication.injectableComponent.inject(this)
    }

    @Inject
    lateinit var getEnabledPaymentAccountsUseCase: GetEnabledPaymentAccountsUseCase

    @Inject
    lateinit var requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase

    override fun provideData() = runBlocking {
        val institution = requirePrimaryInstitutionUseCase.run()
        // The institution must be resolved first because the comparator needs its id before any
        // sorting can happen.
        val comparator = AccountComparator(institution.id)
        // sortedWith returns a new sorted list; an empty account list simply gives an empty
        // result.
        getEnabledPaymentAccountsUseCase.run().sortedWith(comparator)
    }
}
