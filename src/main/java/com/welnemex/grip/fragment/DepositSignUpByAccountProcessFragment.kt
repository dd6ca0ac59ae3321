/*
 * Enrolls the accounts named by a SignUpByAccount process. Each state from the parent's view model
 * supplies the account ids. A loader turns those ids into the accounts and the sign-up message,
 * which the base class shows, and the user's picks are enrolled by id. The last ids seen are
 * remembered, so the loader restarts only when the ids change and not on every state emission.
 */
package com.welnemex.grip.fragment

import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import arrow.core.Either
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.grip.loader.DataProvidedLoader
import com.welnemex.grip.loader.dataprovider.DepositSignUpByAccountsDataProvider
import com.welnemex.grip.module.FragmentComponent
import com.welnemex.grip.remotedeposit.DepositProcess
import com.welnemex.grip.widget.deposit.DepositSignUpByAccountData

/**
 * Remote deposit sign-up of the accounts the server says may enroll: they are enrolled by their
 * ids.
 */
class DepositSignUpByAccountProcessFragment : BaseDepositSignUpFragment() {

    /**
     * Ids the loader was last started with; null until the first SignUpByAccount state for the
     * current view.
     */
    private var accountIds: List<AccountId>? = null

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared for each new view, so the first state after the view is recreated restarts the
        // loader and fills the new views.
        accountIds = null
        processViewModel.viewState.observe(viewLifecycleOwner) { state ->
            val ids = (state.process as? DepositProcess.SignUpByAccount)?.accountIds ?: return@observe
            // Equal lists, compared by content, skip the restart.
            if (ids != accountIds) {
                accountIds = ids
                // restartLoader drops the previous loader, so accounts for older ids are never
                // delivered after this.
                LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, Accounts(ids))
            }
        }
    }

    override fun onEnroll(chosen: List<Account>) {
        // Left carries the ids of existing accounts. Duplicate ids collapse in toSet.
        processViewModel.onEnroll(Either.Left(chosen.map { it.id }.toSet()))
    }

    /**
     * Each callbacks instance holds its own id list, which is handed to the loader it creates.
     */
    private inner class Accounts(private val ids: List<AccountId>) : LoaderManager.LoaderCallbacks<DepositSignUpByAccountData> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<DepositSignUpByAccountData> =
            DataProvidedLoader(requireContext(), DepositSignUpByAccountsDataProvider(ids))

        override fun onLoadFinished(loader: Loader<DepositSignUpByAccountData>, data: DepositSignUpByAccountData) {
            showMessage(data.rdcSignUpMessage)
            showAccounts(data.accounts)
        }

        override fun onLoaderReset(loader: Loader<DepositSignUpByAccountData>) = Unit
    }

    private companion object {
        const val LOADER_ID = 1
    }
}
