/*
 * Turns an account id that may be pending or verified into a lifecycle-aware stream of that
 * account's current state. The use case's flow is collected on the io dispatcher and handed to the
 * screen as LiveData. The view model keeps no other state.
 */
package com.welnemex.android.externaltransferaccount.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import arrow.core.Either
import arrow.core.Option
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.ui.usecase.GetEitherPendingOrVerifiedExternalAccountUseCase
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.utils.DispatcherProvider

/** The screen after a change on the details screen (verified, renamed): the account as it now stands. */
class ExternalTransferAccountDetailsSuccessViewModel(
    private val getEitherPendingOrVerifiedExternalAccountUseCase: GetEitherPendingOrVerifiedExternalAccountUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Each call starts a new observation and a new LiveData, so the screen should keep the one it
     * gets. The value keeps the use case's shape: an Option around an Either with the pending
     * account on the left and the verified one on the right.
     */
    fun account(
        id: Either<PendingExternalTransferAccountId, ExternalTransferAccountId>,
    ): LiveData<Option<Either<PendingExternalTransferAccount, ExternalTransferAccount>>> =
        getEitherPendingOrVerifiedExternalAccountUseCase.observe(id).asLiveData(dispatchers.io)

    /**
     * Ignores modelClass and always builds this view model from the two dependencies it holds.
     */
    class Factory(
        private val getEitherPendingOrVerifiedExternalAccountUseCase: GetEitherPendingOrVerifiedExternalAccountUseCase,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ExternalTransferAccountDetailsSuccessViewModel(getEitherPendingOrVerifiedExternalAccountUseCase, dispatchers) as T
    }
}
