/*
 * Runs a wire-approval flow from a single state object. Each change passes the current
 * WiresModelState through a function from WireStateUpdates and stores the result, and fragments
 * observe it through viewState. On creation the view model watches the primary institution's wire
 * type, which either closes the flow or turns tabs on or off, and it loads wires on the IO
 * dispatcher. User actions move the state between the list, detail and success steps. Approving
 * takes the selected wire and PIN from the current state, transmits them on IO, and maps the
 * Either result to a success or error state.
 */
package com.welnemex.grip.smallbusiness.wire

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.institution.model.WireType
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.usecase.GetWiresResult
import com.welnemex.android.wire.usecase.GetWiresUseCase
import com.welnemex.android.wire.usecase.SuccessfulWireTransmission
import com.welnemex.android.wire.usecase.TransmitWireUseCase
import com.welnemex.android.wire.usecase.WireTransmissionError
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Screens talk to this contract, not to BaseWireViewModel, and get an instance through Factory so
 * that every screen in the flow shares one.
 */
interface WireViewModel {
    val viewState: NonNullMutableLiveData<out WiresViewState>
    val navigateBack: SingleLiveEvent<Unit>

    fun onWireClicked(wireId: WireId)
    fun onDialogErrorClicked(type: DialogButton)
    fun onDialogErrorCancelled()
    fun onBackPressed()
    fun onPinUpdated(pin: String)
    fun onApproveClicked()
    fun onTabSelected(tabSelection: WiresTabSelection)
    fun onDetailsDialogClicked(type: DialogButton)
    fun onDetailsDialogCancelled()
    fun onDismissSuccess()

    class BaseWireViewModel(private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
                            private val getWiresUseCase: GetWiresUseCase,
                            private val transmitWireUseCase: TransmitWireUseCase,
                            private val dispatchers: DispatcherProvider) : ViewModel(), WireViewModel {

        // The flow starts on WIRE_LIST with the READY tab and an empty map; WiresModelState gives
        // meaning to the positional flags and nulls.
        private val viewModelState = NonNullMutableLiveData(WiresModelState(WireStep.WIRE_LIST,
                true,
                null,
                null,
                false,
                WiresTabSelection.READY,
                null,
                emptyMap()))
        // Exposes the same object that performUpdate writes, so observers receive every update.
        override val viewState = viewModelState
        override val navigateBack = SingleLiveEvent<Unit>()

        // Runs once per instance. Because the factory keys the instance to WireFragment, opening a
        // child screen does not reload the wires.
        init {
            observeInstitutionSettings()
            loadWires()
        }

        private fun observeInstitutionSettings() {
            // distinctUntilChanged drops repeated equal institutions, so an identical emission
            // cannot fire navigateBack again or reset the tabs.
            observePrimaryInstitutionUseCase.observe()
                    .distinctUntilChanged()
                    .observeWithViewModel(this, dispatchers) { primaryInstitution ->
                        when (primaryInstitution.smallBusinessSettings.wireType) {
                            WireType.NONE -> navigateBack.call()
                            WireType.SINGLE -> this.performUpdate(WireStateUpdates.setShouldShowTabs(false))
                            WireType.DUAL -> this.performUpdate(WireStateUpdates.setShouldShowTabs(true))
                        }
                    }
        }

        private fun loadWires() {
            viewModelScope.launch {
                // withContext runs the use case on IO, then the coroutine resumes in
                // viewModelScope, where the state is written.
                when (val wiresResult = withContext(dispatchers.io) { getWiresUseCase.run() }) {
                    is GetWiresResult.Success -> {
                        performUpdate(WireStateUpdates.showWireList(wiresResult.wires))
                    }
                    is GetWiresResult.Error -> {
                        performUpdate(WireStateUpdates.showError())
                    }
                }
            }
        }

        override fun onWireClicked(wireId: WireId) {
            performUpdate(WireStateUpdates.showWireDetails(wireId))
        }

        override fun onDialogErrorClicked(type: DialogButton) {
            when (type) {
                // NEGATIVE closes the dialog and steps back, POSITIVE shows progress and retries
                // the load, and any other button is ignored.
                DialogButton.NEGATIVE -> onErrorDialogDismissed()
                DialogButton.POSITIVE -> {
                    performUpdate(WireStateUpdates.showProgress())
                    loadWires()
                }
                else -> {
                }
            }
        }

        override fun onDialogErrorCancelled() {
            onErrorDialogDismissed()
        }

        // The dialog is hidden before onBackPressed reads the step. After a load error on
        // WIRE_LIST, this leaves the flow.
        private fun onErrorDialogDismissed() {
            performUpdate(WireStateUpdates.hideDialog())
            onBackPressed()
        }

        override fun onBackPressed() {
            // Reads the step when it is called. Back from a detail returns to the list without
            // reloading, and back from success goes through onDismissSuccess.
            when (viewState.value.step) {
                WireStep.WIRE_DETAIL -> performUpdate(WireStateUpdates.showWireList())
                WireStep.WIRE_LIST -> navigateBack.call()
                WireStep.SUCCESS -> onDismissSuccess()
            }
        }

        override fun onPinUpdated(pin: String) {
            performUpdate(WireStateUpdates.updatePin(pin))
        }

        override fun onApproveClicked() {
            transmitWire()
        }

        override fun onTabSelected(tabSelection: WiresTabSelection) {
            performUpdate(WireStateUpdates.selectTab(tabSelection))
        }

        private fun showTransmitWireError(error: WireTransmissionError) {
            when (error) {
                is WireTransmissionError.Unsuccessful -> performUpdate(WireStateUpdates.showTransmitError(error.message))
                is WireTransmissionError.Generic -> performUpdate(WireStateUpdates.showGenericTransmitError())
            }
        }

        private fun showTransmitWireSuccess(success: SuccessfulWireTransmission) {
            performUpdate(WireStateUpdates.showTransmitSuccess(success.message, success.confirmationNumber))
        }

        override fun onDetailsDialogClicked(type: DialogButton) {
            when (type) {
                DialogButton.POSITIVE -> {
                    // The details dialog is cleared first so it does not stay on screen during the
                    // progress state that transmitWire sets.
                    performUpdate(WireStateUpdates.hideDetailsDialog())
                    transmitWire()
                }
                DialogButton.NEGATIVE -> hideDetailsDialog()
                else -> {
                }
            }
        }

        override fun onDetailsDialogCancelled() {
            hideDetailsDialog()
        }

        private fun hideDetailsDialog() {
            performUpdate(WireStateUpdates.hideDetailsDialog())
        }

        // Every change is a read-modify-write of the current value. Consecutive calls therefore
        // build on each other, as onDismissSuccess does when it removes a wire and then shows the
        // list.
        private fun performUpdate(action: (WiresModelState) -> (WiresModelState)) {
            viewModelState.value = action(viewModelState.value)
        }

        override fun onDismissSuccess() {
            // Drops the wire it has just handled from local state instead of fetching the list
            // again; with no wire selected, only the list is shown.
            viewState.value.wireDetails?.wire?.let {
                performUpdate(WireStateUpdates.removeWire(it.id))
            }
            performUpdate(WireStateUpdates.showWireList())
        }

        // Progress is shown before the request starts. A wire must already be selected, or the !!
        // throws.
        private fun transmitWire() {
            performUpdate(WireStateUpdates.showTransmitProgress())
            // The wire and PIN are read before the launch, so a PIN edited while the request runs
            // does not change what is sent.
            val wireDetails = viewState.value.wireDetails!!
            val wire = wireDetails.wire
            viewModelScope.launch {
                val wireTransmissionResult = withContext(dispatchers.io) {
                    transmitWireUseCase.run(wire.id, wireDetails.pin, wire.debitAccountName)
                }
                // Right carries a SuccessfulWireTransmission with a message and confirmation
                // number. Left carries an Unsuccessful error with its own message, or a Generic
                // one without a message.
                when(wireTransmissionResult) {
                    is Either.Right -> showTransmitWireSuccess(wireTransmissionResult.value)
                    is Either.Left -> showTransmitWireError(wireTransmissionResult.value)
                }

            }
        }
    }

    /**
     * Lets a screen obtain the shared view model from its own fragment.
     */
    interface Factory {
        fun create(fragment: Fragment): WireViewModel
    }

    class BaseFactory(private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
                      private val getWiresUseCase: GetWiresUseCase,
                      private val transmitWireUseCase: TransmitWireUseCase,
                      private val dispatchers: DispatcherProvider) : Factory {
        override fun create(fragment: Fragment): WireViewModel {
            // Ignores modelClass and always builds BaseWireViewModel, so the unchecked cast relies
            // on callers asking only for that class.
            val wireViewModelFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return BaseWireViewModel(
                            observePrimaryInstitutionUseCase,
                            getWiresUseCase,
                            transmitWireUseCase,
                            dispatchers
                    ) as T
                }
            }
            // Child screens share the view model scoped to their parent WireFragment.
            val wireFragment = when {
                // A child screen resolves only when its parent is a WireFragment. Any other
                // parent, or any other fragment type, leads to the exception below.
                fragment is WireListFragment || fragment is WireDetailsFragment || fragment is WireSuccessFragment -> fragment.parentFragment as? WireFragment
                fragment is WireFragment -> fragment
                else -> null
            } ?: throw IllegalStateException("Unable to determine fragment hierarchy.")
            // ViewModelProvider returns the instance already stored for WireFragment, if there is
            // one, so the inner factory runs once for each WireFragment view model store.
            return ViewModelProvider(wireFragment, wireViewModelFactory).get(BaseWireViewModel::class.java)

        }
    }

}
