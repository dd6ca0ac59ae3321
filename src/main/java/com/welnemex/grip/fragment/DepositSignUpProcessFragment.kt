/*
 * Lists the accounts the user may sign up for remote deposit, together with a disclaimer. The
 * accounts come from an injected DepositSignUpAccountsLoader. This fragment attaches to it as its
 * view and supplies the context, the loader manager and the loader id, and results come back
 * through onDataLoaded. The disclaimer loads separately under its own id on the same loader
 * manager. Enrolling sends new deposit-account requests rather than ids.
 */
package com.welnemex.grip.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import arrow.core.Either
import com.welnemex.android.account.model.Account
import com.welnemex.android.depositaccount.model.CreateDepositAccount
import com.welnemex.android.depositaccount.model.DepositAccountType
import com.welnemex.grip.loader.DataProvidedLoader
import com.welnemex.grip.loader.DepositSignUpAccountsLoader
import com.welnemex.grip.loader.dataprovider.RemoteDepositDisclaimerProvider
import com.welnemex.grip.module.FragmentComponent
import javax.inject.Inject

/**
 * Remote deposit sign-up when the server names no account to enroll: the institution's disclaimer
 * and its deposit accounts the user holds, each ticked one signed up as a new personal deposit
 * account under its own name.
 */
class DepositSignUpProcessFragment : BaseDepositSignUpFragment(),
    DepositSignUpAccountsLoader.LoaderView,
    DepositSignUpAccountsLoader.LoaderIdProvider {

    @Inject
    lateinit var depositSignUpAccountsLoader: DepositSignUpAccountsLoader

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached only while the view exists and detached in onDestroyView, so results never
        // reach views that are gone.
        depositSignUpAccountsLoader.attach(this)
        // initLoader reuses an existing loader with this id, so a recreated view gets the cached
        // disclaimer without reloading.
        LoaderManager.getInstance(this).initLoader(DISCLAIMER_LOADER_ID, null, Disclaimer())
    }

    override fun onDestroyView() {
        depositSignUpAccountsLoader.detach()
        super.onDestroyView()
    }

    override fun provideContext(): Context = requireContext()

    override fun provideLoaderManager() = LoaderManager.getInstance(this)

    override fun provideLoaderIdProvider() = this

    override fun provideDepositSignUpAccountsLoaderId() = ACCOUNTS_LOADER_ID

    /**
     * Loaded accounts go to the base class to be listed.
     */
    override fun onDataLoaded(data: List<Account>) = showAccounts(data)

    override fun onEnroll(chosen: List<Account>) {
        // Right carries one request per chosen account, each a personal deposit account named
        // after it.
        processViewModel.onEnroll(Either.Right(chosen.map { CreateDepositAccount(it.name, DepositAccountType.PERSONAL, it.id) }))
    }

    private inner class Disclaimer : LoaderManager.LoaderCallbacks<String?> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<String?> =
            DataProvidedLoader(requireContext(), RemoteDepositDisclaimerProvider())

        /**
         * A null disclaimer is passed to showMessage as is.
         */
        override fun onLoadFinished(loader: Loader<String?>, data: String?) = showMessage(data)

        override fun onLoaderReset(loader: Loader<String?>) = Unit
    }

    private companion object {
        /**
         * The two ids must differ, or one loader would replace the other on the same loader
         * manager.
         */
        const val ACCOUNTS_LOADER_ID = 1
        const val DISCLAIMER_LOADER_ID = 2
    }
}
