package com.welnemex.grip.smallbusiness.wire

import com.welnemex.android.wire.model.Wire

/** The screen of the wire flow being shown. */
enum class WireStep { WIRE_LIST, WIRE_DETAIL, SUCCESS }

/**
 * With dual approval the wires are split into those ready to transmit (approved) and those still
 * awaiting a second approval (a status naming "pending").
 */
enum class WiresTabSelection {
    READY,
    PENDING_APPROVAL;

    companion object {
        fun of(wire: Wire): WiresTabSelection =
            if (wire.status.contains("pending", ignoreCase = true)) PENDING_APPROVAL else READY
    }
}

enum class WireDialogType { LOAD_ERROR, TRANSMIT_ERROR }

data class WireDialog(val type: WireDialogType, val message: String?)

/** The wire being approved, the PIN typed so far, and whether its summary dialog is up. */
data class WireDetails(val wire: Wire, val pin: String, val showDetailsDialog: Boolean) {
    val canApprove: Boolean get() = pin.isNotBlank()
}

data class WireTransmitSuccess(val message: String, val confirmationNumber: String?)

/** What the wire screens show. */
interface WiresViewState {
    val step: WireStep
    val isLoading: Boolean
    val dialog: WireDialog?
    val wireDetails: WireDetails?
    val shouldShowTabs: Boolean
    val tabSelection: WiresTabSelection
    val success: WireTransmitSuccess?
    val wires: Map<WiresTabSelection, List<Wire>>

    /** The selected tab's wires, or every wire when tabs are not shown. */
    val visibleWires: List<Wire>
        get() = if (shouldShowTabs) wires[tabSelection].orEmpty() else wires.values.flatten()
}

data class WiresModelState(
    override val step: WireStep,
    override val isLoading: Boolean,
    override val dialog: WireDialog?,
    override val wireDetails: WireDetails?,
    override val shouldShowTabs: Boolean,
    override val tabSelection: WiresTabSelection,
    override val success: WireTransmitSuccess?,
    override val wires: Map<WiresTabSelection, List<Wire>>,
) : WiresViewState
