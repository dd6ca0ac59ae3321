/*
 * Runs the ACH batch flow of list, detail, approval and success. It keeps the whole screen state
 * in one LiveData that every step updates. The factory finds the enclosing AchBatchFragment, so
 * the list, detail and success child fragments share one BaseAchBatchesViewModel. Each user action
 * chooses an AchBatchStateUpdates function, and performAchBatchUpdate applies it to modelState,
 * which observers see as viewState. Use-case calls run on dispatchers.io inside viewModelScope,
 * and their results are applied back on the scope's main context. The cached batch list and
 * selectedBatchId live beside modelState, and onAchBatchClicked must run before approval or
 * dismissal reads the id.
 */
package com.welnemex.grip.smallbusiness.achbatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.ach.model.AchBatchOverview
import com.welnemex.android.ach.model.AchOffsetAccount
import com.welnemex.android.ach.model.BatchInitiationRequest
import com.welnemex.android.ach.usecase.BatchInitiationError
import com.welnemex.android.ach.usecase.GetAchBatchResult
import com.welnemex.android.ach.usecase.GetAchBatchUseCase
import com.welnemex.android.ach.usecase.GetAchBatchesResult
import com.welnemex.android.ach.usecase.GetAchBatchesUseCase
import com.welnemex.android.ach.usecase.InitiateAchBatchUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.GripApplication
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate

interface AchBatchesViewModel {

    fun onAchBatchClicked(batchId: String)
    fun onResetAmountToZeroClicked(resetAmount: Boolean)
    fun onOffsetAccountEditClicked()
    fun onOffsetAccountSelected(offsetAccount: AchOffsetAccount)
    fun onOffsetAccountSelectionCancelled()
    fun onEffectiveDateSelected(effectiveDate: LocalDate)
    fun onAchBatchApproveClicked()
    fun onDismissSuccess()
    fun onDialogErrorClicked(type: DialogButton)
    fun onDialogErrorCancelled()
    fun onBackPressed()
    fun onUpPressed()

    val viewState: NonNullMutableLiveData<out AchBatchesViewState>

    fun interface Factory {
        fun create(fragment: Fragment): AchBatchesViewModel
    }

    class BaseFactory(
        private val application: GripApplication,
        private val getAchBatchesUseCase: GetAchBatchesUseCase,
        private val getAchBatchUseCase: GetAchBatchUseCase,
        private val initiateAchBatchUseCase: InitiateAchBatchUseCase,
        private val dispatchers: DispatcherProvider
    ) : Factory {

        override fun create(fragment: Fragment): AchBatchesViewModel {
            // Child fragments share the view model scoped to their parent AchBatchFragment
            val achBatchFragment =
                if (fragment is AchBatchListFragment
                        || fragment is AchBatchDetailFragment
                        || fragment is AchBatchSuccessFragment) {
                    // A child fragment is resolved through its parent. If that parent is not an
                    // AchBatchFragment, the safe cast gives null and checkNotNull below throws an
                    // IllegalStateException naming the fragment class.
                    fragment.parentFragment as? AchBatchFragment
                } else {
                    fragment as? AchBatchFragment
                }
            checkNotNull(achBatchFragment) { "Unable to determine fragment hierarchy ${fragment.javaClass}" }

            // This factory ignores modelClass and always builds BaseAchBatchesViewModel. The
            // unchecked cast holds only because the get call below asks for that exact class.
            val factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val model = BaseAchBatchesViewModel(application,
                            getAchBatchesUseCase,
                            getAchBatchUseCase,
                            initiateAchBatchUseCase,
                            dispatchers)
                    @Suppress("UNCHECKED_CAST")
                    return model as T
                }
            }

            // The provider is keyed on the parent fragment, so an instance already stored for that
            // owner is returned. The factory therefore runs only when the parent has no stored
            // instance yet.
            return ViewModelProvider(achBatchFragment, factory).get(BaseAchBatchesViewModel::class.java)
        }
    }

    class BaseAchBatchesViewModel(
        application: GripApplication,
        private val getAchBatchesUseCase: GetAchBatchesUseCase,
        private val getAchBatchUseCase: GetAchBatchUseCase,
        private val initiateAchBatchUseCase: InitiateAchBatchUseCase,
        private val dispatchers: DispatcherProvider
    ) : AndroidViewModel(application), AchBatchesViewModel {

        /**
         * Starts on the BATCH_LIST step. viewState is this same object, so every value set here is
         * what observers receive.
         */
        private val modelState = NonNullMutableLiveData(
            AchBatchesModelState(AchBatchStep.BATCH_LIST, true, emptyList(), emptyList(), null, null, null, false)
        )
        override val viewState: NonNullMutableLiveData<out AchBatchesViewState> = modelState

        /**
         * Assigned only after a successful list load. Reading it earlier, for example in
         * onDismissSuccess, throws UninitializedPropertyAccessException, and selectedBatchId
         * behaves the same until the first batch click.
         */
        private lateinit var achBatchList: List<AchBatchOverview>
        private lateinit var selectedBatchId: String

        init {
            // Loading starts at construction, so it happens once per view model rather than once
            // per fragment view.
            loadAchBatches()
        }

        private fun loadAchBatches() {
            viewModelScope.launch {
                // withContext suspends and then resumes on viewModelScope's main context. This
                // matters because LiveData.setValue in performAchBatchUpdate must run on the main
                // thread.
                val result = withContext(dispatchers.io) { getAchBatchesUseCase.run() }
                when (result) {
                    is GetAchBatchesResult.Success -> {
                        achBatchList = result.batches
                        performAchBatchUpdate(AchBatchStateUpdates.showAchBatchList(achBatchList, result.effectiveDates))
                    }
                    is GetAchBatchesResult.Error -> performAchBatchUpdate(AchBatchStateUpdates.showLoadBatchListError())
                }
            }
        }

        override fun onAchBatchClicked(batchId: String) {
            // The id is stored before the launch because the retry path in onDialogErrorClicked,
            // approval and onDismissSuccess all read it later.
            selectedBatchId = batchId
            viewModelScope.launch {
                performAchBatchUpdate(AchBatchStateUpdates.showDetailProgress())

                val result = withContext(dispatchers.io) { getAchBatchUseCase.run(batchId) }
                when (result) {
                    is GetAchBatchResult.Success ->
                        performAchBatchUpdate(AchBatchStateUpdates.showAchBatchDetail(result.batch))
                    is GetAchBatchResult.Error ->
                        performAchBatchUpdate(AchBatchStateUpdates.showLoadBatchDetailError())
                }
            }
        }

        override fun onResetAmountToZeroClicked(resetAmount: Boolean) {
            // This skips no-op updates when the flag already matches. With no detail loaded, null
            // never equals the Boolean, so the update is still applied.
            if (modelState.value.renderableAchBatchDetail?.resetAmountToZero != resetAmount) {
                performAchBatchUpdate(AchBatchStateUpdates.updateResetAmountToZero(resetAmount))
            }
        }

        override fun onOffsetAccountEditClicked() =
                performAchBatchUpdate(AchBatchStateUpdates.showOffsetAccountSelection())

        override fun onOffsetAccountSelected(offsetAccount: AchOffsetAccount) =
                performAchBatchUpdate(AchBatchStateUpdates.selectOffsetAccount(offsetAccount))

        override fun onOffsetAccountSelectionCancelled() =
                performAchBatchUpdate(AchBatchStateUpdates.dismissOffsetAccountSelection())

        override fun onEffectiveDateSelected(effectiveDate: LocalDate) =
                performAchBatchUpdate(AchBatchStateUpdates.selectEffectiveDate(effectiveDate))

        override fun onAchBatchApproveClicked() {
            // The request is built from the loaded detail. The !! throws if no effective date is
            // selected, and checkNotNull throws when no detail exists.
            val batchRequest = modelState.value.renderableAchBatchDetail
                ?.let { BatchInitiationRequest(it.resetAmountToZero, it.selectedEffectiveDate!!, it.selectedOffsetAccount) }

            checkNotNull(batchRequest) { "Invalid batch initiation request" }

            // Approving state is applied synchronously, before the coroutine starts, so the UI
            // shows it ahead of the network call.
            performAchBatchUpdate(AchBatchStateUpdates.showApproving())

            viewModelScope.launch {
                val action = withContext(dispatchers.io) {
                    // Right maps to success with the message, and orNull turns an absent
                    // confirmation number into null. Unsuccessful passes its message, while
                    // Generic passes null.
                    when (val result = initiateAchBatchUseCase.run(selectedBatchId, batchRequest)) {
                        is Either.Right -> AchBatchStateUpdates.showApprovalSuccess(result.value.message, result.value.confirmationNumber.orNull())
                        is Either.Left -> when (val error = result.value) {
                            is BatchInitiationError.Unsuccessful -> AchBatchStateUpdates.showApprovalError(error.message)
                            is BatchInitiationError.Generic -> AchBatchStateUpdates.showApprovalError(null)
                        }
                    }
                }
                performAchBatchUpdate(action)
            }
        }

        override fun onDismissSuccess() {
            // Example: with batches A, B and C and selectedBatchId B, the list becomes A and C and
            // the id is cleared. effectiveDates are reused from the current state, not reloaded.
            achBatchList = achBatchList.filter { it.batchId != selectedBatchId }
            selectedBatchId = ""

            performAchBatchUpdate(AchBatchStateUpdates.showAchBatchList(achBatchList, modelState.value.effectiveDates))
        }

        override fun onDialogErrorClicked(type: DialogButton) {
            // What the same button means depends on the current step. Steps other than list and
            // detail ignore dialog clicks.
            when (modelState.value.step) {
                AchBatchStep.BATCH_LIST -> {
                    when (type) {
                        DialogButton.POSITIVE -> {
                            // Positive on the list step is a retry: it shows progress and then
                            // reloads.
                            performAchBatchUpdate(AchBatchStateUpdates.showListProgress())
                            loadAchBatches()
                        }

                        DialogButton.NEGATIVE -> onDialogErrorDismissed()
                        else -> Unit
                    }
                }
                AchBatchStep.BATCH_DETAIL -> {
                    when (type) {
                        DialogButton.POSITIVE -> {
                            performAchBatchUpdate(AchBatchStateUpdates.hideDialog())

                            // After the dialog is hidden, the cause is inferred from state. A null
                            // detail means the detail load failed, so the selected batch is
                            // refetched. isApproving means approval failed, so approval runs
                            // again. Any other state does nothing.
                            when {
                                modelState.value.renderableAchBatchDetail == null -> onAchBatchClicked(selectedBatchId)
                                modelState.value.renderableAchBatchDetail?.isApproving == true -> onAchBatchApproveClicked()
                            }
                        }

                        DialogButton.NEGATIVE -> onDialogErrorDismissed()
                        else -> Unit
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Cancelling the dialog follows the same path as pressing its negative button.
         */
        override fun onDialogErrorCancelled() = onDialogErrorDismissed()

        /**
         * On the list step this hides the dialog and then calls onBackPressed, which branches on
         * whatever step hideDialog leaves. On detail, a failed load returns to the list, while a
         * failed approval only cancels approving and keeps the detail.
         */
        private fun onDialogErrorDismissed() {
            when (modelState.value.step) {
                AchBatchStep.BATCH_LIST -> {
                    performAchBatchUpdate(AchBatchStateUpdates.hideDialog())
                    onBackPressed()
                }
                AchBatchStep.BATCH_DETAIL -> {
                    performAchBatchUpdate(AchBatchStateUpdates.hideDialog())

                    when {
                        modelState.value.renderableAchBatchDetail == null -> performAchBatchUpdate(AchBatchStateUpdates.navigateBackToAchBatchList())
                        modelState.value.renderableAchBatchDetail?.isApproving == true -> performAchBatchUpdate(AchBatchStateUpdates.cancelApproving())
                    }
                }
                else -> {
                }
            }
        }

        override fun onBackPressed() {
            when (modelState.value.step) {
                AchBatchStep.BATCH_LIST -> performAchBatchUpdate(AchBatchStateUpdates.finish())
                AchBatchStep.BATCH_DETAIL -> performAchBatchUpdate(AchBatchStateUpdates.navigateBackToAchBatchList())
                // Back from the success step dismisses it, so the approved batch is removed from
                // the cached list.
                AchBatchStep.SUCCESS -> onDismissSuccess()
                else -> {}
            }
        }

        /**
         * Up navigation behaves exactly like Back.
         */
        override fun onUpPressed() = onBackPressed()

        /**
         * All state changes go through here. Each update is a function from the old state to the
         * new one, and this read-then-set is not atomic, so callers stay on the main thread.
         */
        private fun performAchBatchUpdate(update: (AchBatchesModelState) -> AchBatchesModelState) {
            modelState.value = update(modelState.value)
        }
    }
}
