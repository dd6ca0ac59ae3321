/*
 * Keeps the deposit container's state in one immutable DepositProcessState that each change
 * replaces with a copy and that viewState exposes read-only. Loading starts when the view model is
 * made. load and onEnroll each first write a state right away, then run their use case on the io
 * dispatcher and write the result back in viewModelScope. A successful enrollment calls load, so
 * the process is fetched again and the step shown follows the new accounts.
 */
package com.welnemex.grip.remotedeposit

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.depositaccount.model.CreateDepositAccount
import com.welnemex.android.depositaccount.usecase.CreateRdcAccountsUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The deposit container's process: which step to show ([DepositProcessState.process], null while
 * loading) and enrolling the accounts the user picks, after which the process is loaded again.
 */
class DepositProcessViewModel(
    private val getDepositProcessUseCase: GetDepositProcessUseCase,
    private val createRdcAccountsUseCase: CreateRdcAccountsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Every write copies the current value, so fields a change does not name keep their values.
     */
    private val modelState = NonNullMutableLiveData(DepositProcessState())
    val viewState: LiveData<DepositProcessState> = modelState

    init {
        load()
    }

    fun load() {
        // Clearing process brings back the loading state, also when load is called again to retry
        // after a failure.
        modelState.value = modelState.value.copy(process = null, loadFailed = false)
        viewModelScope.launch {
            val process = withContext(dispatchers.io) { getDepositProcessUseCase.run() }
            // On Left, process becomes null and loadFailed true; on Right, the reverse.
            modelState.value = modelState.value.copy(process = process.orNull(), loadFailed = process.isLeft())
        }
    }

    /** Enrolls the accounts by their ids (Left) or as new deposit accounts (Right). */
    fun onEnroll(accounts: Either<Set<AccountId>, List<CreateDepositAccount>>) {
        modelState.value = modelState.value.copy(enrollment = Enrollment.SENDING)
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { createRdcAccountsUseCase.run(accounts) }
            // A failure keeps the current process with FAILED; success goes back to NONE before
            // load clears the process.
            modelState.value = modelState.value.copy(enrollment = if (result.isRight()) Enrollment.NONE else Enrollment.FAILED)
            if (result.isRight()) load()
        }
    }

    class Factory(
        private val getDepositProcessUseCase: GetDepositProcessUseCase,
        private val createRdcAccountsUseCase: CreateRdcAccountsUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * The provider calls this lambda to build the view model with the three dependencies.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            DepositProcessViewModel(getDepositProcessUseCase, createRdcAccountsUseCase, dispatchers)
        }
    }
}

data class DepositProcessState(
    val process: DepositProcess? = null,
    val loadFailed: Boolean = false,
    val enrollment: Enrollment = Enrollment.NONE,
)

enum class Enrollment {
    NONE,
    SENDING,
    FAILED,
}
