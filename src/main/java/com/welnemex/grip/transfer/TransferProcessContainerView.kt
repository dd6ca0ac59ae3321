package com.welnemex.grip.transfer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.usecase.GetEnabledDisplayAccountsUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Holds the transfer process that is on screen (the container's scheduled or interactive process).
 */
class TransferProcessContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * The accounts a transfer can be made from or to: the user's enabled, displayed accounts.
     */
    class AccountDataProvider : DataProvidedLoader.DataProvider<List<Account>> {

        @Inject
        lateinit var getEnabledDisplayAccountsUseCase: GetEnabledDisplayAccountsUseCase

        init {
            GripApplication.injectableComponent.inject(this)
        }

        override fun provideData(): List<Account> =
            runBlocking { getEnabledDisplayAccountsUseCase.getEnabledDisplayAccounts() }
    }
}
