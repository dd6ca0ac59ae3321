/*
 * Builds the ViewModelProvider.Factory for an account details screen by handing the held use
 * cases, bus, developer options and dispatchers, together with the given account id, to
 * AccountDetailsViewModel.
 */
package com.welnemex.android.account.presentation.details

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountNumberUseCase
import com.welnemex.android.account.usecase.ObserveAccountDetailsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus

/**
 * Holds what every account details page shares; only the account id changes between pages.
 */
class AccountDetailsViewModelFactory(
    private val observeAccountDetailsUseCase: ObserveAccountDetailsUseCase,
    private val getAccountNumberUseCase: GetAccountNumberUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    private val bus: GripBus,
    private val devOptionsManager: DeveloperOptionsManager,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Each call returns a new factory bound to one account id, but the dependencies are the same
     * instances on every call, so any state they hold is shared by all pages made from this
     * object.
     */
    fun create(accountId: AccountId): ViewModelProvider.Factory = viewModelFactory {
        AccountDetailsViewModel(
            accountId,
            observeAccountDetailsUseCase,
            getAccountNumberUseCase,
            getInstitutionLinkUrlUseCase,
            getInstitutionLinkUrlForAccountUseCase,
            bus,
            devOptionsManager,
            dispatchers,
        )
    }
}
