/*
 * Serves the stored pending account to the creation success screen. It turns the use case's flow
 * into LiveData collected on the io dispatcher. Its factory builds the view model from its two
 * injected dependencies.
 */
package com.welnemex.android.externaltransferaccount.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import arrow.core.Option
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.usecase.GetPendingExternalTransferAccountUseCase
import com.welnemex.android.utils.DispatcherProvider

/** The screen after an external account was added: the pending account, as it is stored. */
class CreateExternalTransferAccountSuccessViewModel(
    private val getPendingExternalTransferAccountUseCase: GetPendingExternalTransferAccountUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Each call builds a new LiveData over a new flow. The flow is collected on the io dispatcher
     * only while the LiveData has an active observer.
     */
    fun account(id: PendingExternalTransferAccountId): LiveData<Option<PendingExternalTransferAccount>> =
        getPendingExternalTransferAccountUseCase.observe(id).asLiveData(dispatchers.io)

    /**
     * Builds this view model from the injected use case and dispatchers.
     */
    class Factory(
        private val getPendingExternalTransferAccountUseCase: GetPendingExternalTransferAccountUseCase,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        // The requested modelClass is ignored, so this view model is returned whatever class is
        // asked for. The cast is not checked here.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CreateExternalTransferAccountSuccessViewModel(getPendingExternalTransferAccountUseCase, dispatchers) as T
    }
}
