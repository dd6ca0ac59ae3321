/*
 * Loads one deposit from local storage, finds its deposit account, wraps both as a DisplayDeposit
 * and pairs that with the current user's id for a DataProvidedLoader. The init block injects the
 * dependencies at construction, so provideData can read the lateinit fields. provideData runs its
 * steps in order inside runBlocking, so the calling thread waits for all of them.
 */
package com.welnemex.grip.loader.dataprovider

import com.welnemex.android.deposit.DisplayDeposit
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Requests the deposit, its display account and the current user's id.
 * Returns null if the deposit or its account can't be found.
 */
class DepositDataProvider(
    private val depositId: DepositId
) : DataProvidedLoader.DataProvider<DepositDataProvider.DepositDetailsData?> {

    /**
     * Injection has to happen here, before provideData, because reading a lateinit field that was
     * never set throws.
     */
    init {
        GripApplication.injectableComponent.inject(this)
    }

    @Inject
    lateinit var depositLocalDataSource: DepositLocalDataSource

    @Inject
    lateinit var getDepositAccountsByIdsUseCase: GetDepositAccountsByIdsUseCase

    @Inject
    lateinit var createDisplayDepositAccountUseCase: CreateDisplayDepositAccountUseCase

    @Inject
    lateinit var requireCurrentUserUseCase: RequireCurrentUserUseCase

    override fun provideData(): DepositDetailsData? = runBlocking {
        // A missing deposit returns null before any account lookup is made.
        val deposit = depositLocalDataSource.readDeposit(depositId) ?: return@runBlocking null
        // The lookup takes a one-element list, so only the first match matters; an empty result
        // also returns null.
        val depositAccount = getDepositAccountsByIdsUseCase.run(listOf(deposit.depositAccountId))
            .firstOrNull() ?: return@runBlocking null
        val displayDepositAccount = createDisplayDepositAccountUseCase.run(depositAccount)
        val displayDeposit = DisplayDeposit(deposit, displayDepositAccount)
        val userId = requireCurrentUserUseCase.run().welnemexId
        DepositDetailsData(displayDeposit, userId)
    }

    data class DepositDetailsData(
        val displayDeposit: DisplayDeposit,
        val userId: String
    )
}
