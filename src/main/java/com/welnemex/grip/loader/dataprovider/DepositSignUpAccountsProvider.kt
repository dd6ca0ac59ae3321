/*
 * Gives a DataProvidedLoader the accounts that checks can be deposited to, obtained by running the
 * use case synchronously.
 */
package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.usecase.GetEnabledDepositAccountsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * The primary institution's accounts that checks can be deposited to, offered for deposit sign-up.
 */
class DepositSignUpAccountsProvider : DataProvidedLoader.DataProvider<List<Account>> {

    @Inject
    lateinit var getEnabledDepositAccountsUseCase: GetEnabledDepositAccountsUseCase

    /**
     * Injected in init because instances are built with a plain constructor, as
     * DepositSignUpAccountsLoader does, rather than by the graph.
     */
    init {
        GripApplication.injectableComponent.inject(this)
    }

    /**
     * runBlocking holds the calling thread until the suspending use case finishes. Any exception
     * from the use case propagates out of provideData.
     */
    override fun provideData(): List<Account> = runBlocking { getEnabledDepositAccountsUseCase.run() }
}
