/*
 * Gathers the accounts for the given ids and the primary institution's deposit sign-up message
 * into one DepositSignUpByAccountData. Dependencies are injected in init. provideData runs both
 * lookups one after the other inside runBlocking, blocking the calling thread until both finish.
 */
package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountsByIdUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import com.welnemex.grip.widget.deposit.DepositSignUpByAccountData
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Requests the accounts and the primary institution's deposit sign up message.
 */
class DepositSignUpByAccountsDataProvider(
    private val accountIds: List<AccountId>
) : DataProvidedLoader.DataProvider<DepositSignUpByAccountData> {

    init {
        GripApplication.injectableComponent.inject(this)
    }

    @Inject
    lateinit var getAccountsByIdUseCase: GetAccountsByIdUseCase

    @Inject
    lateinit var requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase

    /**
     * Accounts are fetched before the institution. The result holds whatever list the use case
     * returns for accountIds, with no null check or filtering here.
     */
    override fun provideData(): DepositSignUpByAccountData = runBlocking {
        val accounts = getAccountsByIdUseCase.run(accountIds)
        val institution = requirePrimaryInstitutionUseCase.run()
        val rdcSignUpMessage = institution.messages.rdcSignUpMessage
        DepositSignUpByAccountData(accounts, rdcSignUpMessage)
    }
}
