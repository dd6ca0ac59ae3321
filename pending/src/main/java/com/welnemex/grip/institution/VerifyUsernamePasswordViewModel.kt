package com.welnemex.grip.institution

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase
import com.welnemex.android.task.model.NeedUsernamePasswordVerificationEvent
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.verification.network.DismissVerifyUsernamePassword
import com.welnemex.android.verification.usecase.DismissUsernamePasswordVerificationUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A linked institution asks the user to confirm its username and password again. The user either
 * dismisses the request, which is reported for the request's task, or removes the institution.
 */
class VerifyUsernamePasswordViewModel(
    private val request: NeedUsernamePasswordVerificationEvent,
    private val dispatchers: DispatcherProvider,
    private val institutionDeleteUseCase: InstitutionDeleteUseCase,
    private val dismissUsernamePasswordVerificationUseCase: DismissUsernamePasswordVerificationUseCase,
) : ViewModel() {

    val showProgress = MutableLiveData(false)
    val finished = SingleLiveEvent<Unit>()
    val showError = SingleLiveEvent<Unit>()

    fun onDismissVerification(dismissVerifyUsernamePassword: DismissVerifyUsernamePassword) {
        runRequest {
            dismissUsernamePasswordVerificationUseCase.execute(dismissVerifyUsernamePassword, request.taskId) ==
                DismissUsernamePasswordVerificationUseCase.DismissVerificationResult.Success
        }
    }

    fun onRemoveInstitution() {
        runRequest {
            institutionDeleteUseCase.execute(request.institutionId) ==
                InstitutionDeleteUseCase.InstitutionDeleteResults.Success
        }
    }

    private fun runRequest(request: suspend () -> Boolean) {
        showProgress.value = true
        viewModelScope.launch {
            val succeeded = withContext(dispatchers.io) { request() }
            showProgress.value = false
            if (succeeded) finished.call() else showError.call()
        }
    }

    class Factory(
        private val dispatchers: DispatcherProvider,
        private val institutionDeleteUseCase: InstitutionDeleteUseCase,
        private val dismissUsernamePasswordVerificationUseCase: DismissUsernamePasswordVerificationUseCase,
    ) {
        fun create(request: NeedUsernamePasswordVerificationEvent): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    VerifyUsernamePasswordViewModel(
                        request,
                        dispatchers,
                        institutionDeleteUseCase,
                        dismissUsernamePasswordVerificationUseCase,
                    ) as T
            }
    }
}
