/*
 * Exposes the account list as LiveData and turns a tap into a one-time navigation request. The
 * list comes from the use case's flow, collected on the io dispatcher. A tap is reduced to the
 * account's id, keeping whether the account was pending or verified.
 */
package com.welnemex.android.externaltransferaccount.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import arrow.core.Either
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.ui.usecase.ExternalTransferAccountListUseCase
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.utils.DispatcherProvider

/** The user's external accounts, pending ones first; a tapped account opens its details. */
class ExternalTransferAccountListViewModel(
    externalTransferAccountListUseCase: ExternalTransferAccountListUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    val accounts: LiveData<List<Either<PendingExternalTransferAccount, ExternalTransferAccount>>> =
        externalTransferAccountListUseCase.observe().asLiveData(dispatchers.io)

    val openDetails = SingleLiveEvent<Either<PendingExternalTransferAccountId, ExternalTransferAccountId>>()

    /**
     * bimap swaps each side for its id. A pending account yields a left
     * PendingExternalTransferAccountId and a verified one yields a right
     * ExternalTransferAccountId, the same Either the details view models take.
     */
    fun onAccountClicked(account: Either<PendingExternalTransferAccount, ExternalTransferAccount>) {
        openDetails.value = account.bimap({ it.id }, { it.id })
    }

    /**
     * Ignores modelClass and always returns this view model.
     */
    class Factory(
        private val externalTransferAccountListUseCase: ExternalTransferAccountListUseCase,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ExternalTransferAccountListViewModel(externalTransferAccountListUseCase, dispatchers) as T
    }
}
