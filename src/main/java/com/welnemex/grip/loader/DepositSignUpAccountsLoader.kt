/*
 * Feeds the deposit sign-up view its enabled deposit accounts through StandardViewLoader, which
 * runs a DataProvidedLoader built around DepositSignUpAccountsProvider. The loader id comes from
 * the attached view. Each AccountsUpdatedEvent on the bus restarts the loader, which reloads the
 * list.
 */
package com.welnemex.grip.loader

import androidx.loader.content.Loader
import com.squareup.otto.Subscribe
import com.welnemex.android.account.model.Account
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.loader.dataprovider.DepositSignUpAccountsProvider
import com.welnemex.grip.model.AccountsUpdatedEvent
import javax.inject.Inject

/**
 * Loads the accounts offered for deposit sign-up, reloading whenever an AccountsUpdatedEvent
 * arrives.
 */
class DepositSignUpAccountsLoader @Inject constructor(bus: GripBus) :
    StandardViewLoader<List<Account>, DepositSignUpAccountsLoader.LoaderView>(bus) {

    @Subscribe
    fun onAccountsUpdated(event: AccountsUpdatedEvent) {
        restartLoader()
    }

    override fun getLoader(): Loader<List<Account>> = DataProvidedLoader(getLoaderContext(), DepositSignUpAccountsProvider())

    /**
     * Needs an attached view: called before attach or after detach, the !! throws a
     * NullPointerException.
     */
    override fun getLoaderId(): Int = loaderView!!.provideLoaderIdProvider().provideDepositSignUpAccountsLoaderId()

    interface LoaderView : ViewCallbacks<List<Account>> {
        fun provideLoaderIdProvider(): LoaderIdProvider
    }

    interface LoaderIdProvider {
        fun provideDepositSignUpAccountsLoaderId(): Int
    }
}
