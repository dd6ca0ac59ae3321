/*
 * Each wire flow change is a function from one model state to the next, for the view model to
 * apply in order. Wires are stored grouped by tab selection, so lookups and removals walk every
 * group.
 */
package com.welnemex.grip.smallbusiness.wire

import arrow.core.Option
import com.welnemex.android.wire.model.Wire
import com.welnemex.android.wire.model.WireId

typealias WireStateUpdate = (WiresModelState) -> WiresModelState

/** Each function returns the change from one model state to the next. */
object WireStateUpdates {

    fun setShouldShowTabs(shouldShowTabs: Boolean): WireStateUpdate = { it.copy(shouldShowTabs = shouldShowTabs) }

    /** Back to the list; with [wires] the list is replaced, split by tab. */
    fun showWireList(wires: List<Wire>? = null): WireStateUpdate = {
        it.copy(step = WireStep.WIRE_LIST, isLoading = false, dialog = null, wireDetails = null, success = null,
            wires = wires?.groupBy(WiresTabSelection::of) ?: it.wires)
    }

    fun showProgress(): WireStateUpdate = { it.copy(isLoading = true, dialog = null) }

    /**
     * Leaves step as is, so the dialog appears over the current screen.
     */
    fun showError(): WireStateUpdate = { it.copy(isLoading = false, dialog = WireDialog(WireDialogType.LOAD_ERROR, null)) }

    fun hideDialog(): WireStateUpdate = { it.copy(dialog = null) }

    /**
     * Searches every tab group, and the details start with an empty PIN and the summary dialog up.
     * An id found in no group leaves the state, including the step, unchanged.
     */
    fun showWireDetails(wireId: WireId): WireStateUpdate = { state ->
        state.wires.values.flatten().firstOrNull { it.id == wireId }
            ?.let { state.copy(step = WireStep.WIRE_DETAIL, wireDetails = WireDetails(it, "", showDetailsDialog = true)) }
            ?: state
    }

    fun hideDetailsDialog(): WireStateUpdate = { state ->
        state.copy(wireDetails = state.wireDetails?.copy(showDetailsDialog = false))
    }

    /**
     * With no details loaded, wireDetails stays null and the pin is dropped.
     */
    fun updatePin(pin: String): WireStateUpdate = { state -> state.copy(wireDetails = state.wireDetails?.copy(pin = pin)) }

    fun selectTab(tabSelection: WiresTabSelection): WireStateUpdate = { it.copy(tabSelection = tabSelection) }

    fun showTransmitProgress(): WireStateUpdate = { it.copy(isLoading = true, dialog = null) }

    fun showTransmitError(message: String): WireStateUpdate = {
        it.copy(isLoading = false, dialog = WireDialog(WireDialogType.TRANSMIT_ERROR, message))
    }

    fun showGenericTransmitError(): WireStateUpdate = {
        it.copy(isLoading = false, dialog = WireDialog(WireDialogType.TRANSMIT_ERROR, null))
    }

    /**
     * orNull turns an absent confirmation number into null, which the success screen hides.
     */
    fun showTransmitSuccess(message: String, confirmationNumber: Option<String>): WireStateUpdate = {
        it.copy(step = WireStep.SUCCESS, isLoading = false, dialog = null,
            success = WireTransmitSuccess(message, confirmationNumber.orNull()))
    }

    /**
     * Filters the id out of every group. A group left with no wires stays in the map as an empty
     * list.
     */
    fun removeWire(wireId: WireId): WireStateUpdate = { state ->
        state.copy(wires = state.wires.mapValues { (_, wires) -> wires.filter { it.id != wireId } })
    }
}
