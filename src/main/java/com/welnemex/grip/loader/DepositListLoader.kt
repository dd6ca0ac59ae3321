/*
 * Loads the deposits for display, each paired with a display form of its deposit account, and
 * loads them again when deposits change. The bus goes to the base class, and a
 * DepositsUpdatedEvent from it calls restartLoader. getLoader wraps RecentDepositsDataProvider in
 * DataProvidedLoader. The loader id comes from the view's LoaderIdProvider, so a view must be set
 * before getLoaderId runs.
 */
package com.welnemex.grip.loader

import androidx.loader.content.Loader
import com.welnemex.android.deposit.DisplayDeposit
import com.welnemex.android.deposit.usecase.ReadDepositsUseCase
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.model.DepositsUpdatedEvent
import com.squareup.otto.Subscribe
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class DepositListLoader @Inject constructor(bus: GripBus) : StandardViewLoader<List<DisplayDeposit>, DepositListLoader.LoaderView>(bus) {

    @Inject
    lateinit var createDisplayDepositAccountUseCase: CreateDisplayDepositAccountUseCase

    @Inject
    lateinit var getDepositAccountsByIdsUseCase: GetDepositAccountsByIdsUseCase

    @Inject
    lateinit var readDepositsUseCase: ReadDepositsUseCase

    /**
     * The bus calls this for each DepositsUpdatedEvent it delivers, so the list is rebuilt from
     * current data.
     */
    @Subscribe
    fun onDepositsUpdated(event: DepositsUpdatedEvent) {
        restartLoader()
    }

    override fun getLoader(): Loader<List<DisplayDeposit>> {
        return DataProvidedLoader(getLoaderContext(), RecentDepositsDataProvider())
    }

    override fun getLoaderId(): Int {
        // With loaderView null, the !! throws NullPointerException instead of returning an id.
        return loaderView!!.provideLoaderIdProvider().provideDepositsRecentActivityLoaderId()
    }

    interface LoaderView : ViewCallbacks<List<DisplayDeposit>> {
        fun provideLoaderIdProvider(): LoaderIdProvider
    }

    inner class RecentDepositsDataProvider : DataProvidedLoader.DataProvider<List<DisplayDeposit>> {
        override fun provideData(): List<DisplayDeposit> =
                runBlocking {
                    val deposits = readDepositsUseCase.run()
                    // All account ids go in one call, and duplicate ids are passed as they are.
                    val depositAccounts = getDepositAccountsByIdsUseCase.run(deposits.map { it.depositAccountId })

                    // Deposits whose account was not returned are dropped
                    deposits.map { deposit -> deposit to depositAccounts.firstOrNull { it.welnemexId == deposit.depositAccountId } }
                            .filter { it.second != null }
                            .map {
                                // second is non-null here because of the filter above. For
                                // example, deposits A (account 1) and B (account 9), with only
                                // account 1 returned, give a single DisplayDeposit for A, and
                                // deposit order is kept.
                                val displayAccount = createDisplayDepositAccountUseCase.run(it.second!!)
                                return@map DisplayDeposit(it.first, displayAccount)
                            }
                }
    }

    interface LoaderIdProvider {
        fun provideDepositsRecentActivityLoaderId(): Int
    }
}
