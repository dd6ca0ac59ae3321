/*
 * Builds the enabled accounts as a sorted list of renderable accounts for a data-provided loader.
 * The init block injects the dependencies from the application component, so that component must
 * exist before construction. provideData blocks while it reads the primary institution, sorts with
 * a comparator built from that institution's id, and converts each account using that institution.
 */
package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.model.RenderableAccount
import com.welnemex.android.account.usecase.GetEnabledDisplayAccountsUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.account.AccountUtil
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class AccountListProvider : DataProvidedLoader.DataProvider<List<RenderableAccount>> {

    @Inject
    lateinit var accountUtil: AccountUtil

    @Inject
    lateinit var getEnabledDisplayAccountsUseCase: GetEnabledDisplayAccountsUseCase

    @Inject
    lateinit var requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase

    init {
        GripApplication.injectableComponent.inject(this)
    }

    override fun provideData(): List<RenderableAccount> =
            runBlocking {
                // The same institution object is used both for ordering and for rendering, so the
                // two steps cannot disagree.
                val primaryInstitution = requirePrimaryInstitutionUseCase.run()
                val accountComparator = AccountComparator(primaryInstitution.id)

                // Sorting comes before mapping, so the rendered list keeps the comparator's order.
                return@runBlocking getEnabledDisplayAccountsUseCase.getEnabledDisplayAccounts()
                        .sortedWith(accountComparator)
                        .map { accountUtil.toRenderableAccount(it, primaryInstitution) }
            }
}
