/*
 * Holds the state of the configure dialog and the updates that change it. Each update in
 * ConfigureAlertViewStateUpdates returns a lambda on ConfigureAlertModelState that yields a
 * changed copy. The flags form a small cycle: starting a save or delete sets its progress flag and
 * clears the error. showError clears both progress flags, locking the inputs and then unlocking
 * them.
 */
package com.welnemex.grip.alert

import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertConfigurationType
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AvailableAlert

/**
 * The alert being added or edited in the configure dialog.
 */
interface ConfigureAlertViewState {
    val section: AlertSection
    val addAlert: Boolean
    val amount: String
    val availableAlerts: List<AvailableAlert>
    val selectedAlert: AvailableAlert
    val selectedChannels: Set<AlertChannelType>
    val isUpdating: Boolean
    val isDeleting: Boolean
    val showError: Boolean
    val isDialogEnabled: Boolean
}

/**
 * alertId is null when adding and holds the edited alert's id when editing.
 */
data class ConfigureAlertModelState(
    override val section: AlertSection,
    override val addAlert: Boolean,
    val alertId: AlertId?,
    override val amount: String,
    override val availableAlerts: List<AvailableAlert>,
    override val selectedAlert: AvailableAlert,
    override val selectedChannels: Set<AlertChannelType>,
    override val isUpdating: Boolean = false,
    override val isDeleting: Boolean = false,
    override val showError: Boolean = false,
) : ConfigureAlertViewState {
    /** The inputs are locked while a save or delete is in flight. */
    override val isDialogEnabled: Boolean
        get() = !isUpdating && !isDeleting
}

/**
 * The amount is kept as typed; none of these updates checks or parses it.
 */
object ConfigureAlertViewStateUpdates {
    fun updateAmount(amount: String): ConfigureAlertModelState.() -> ConfigureAlertModelState = {
        copy(amount = amount)
    }

    /** Only channels the newly selected alert offers stay selected. */
    fun updateAlertType(alertType: AlertConfigurationType): ConfigureAlertModelState.() -> ConfigureAlertModelState = {
        availableAlerts.firstOrNull { it.alertType == alertType }
            ?.let { copy(selectedAlert = it, selectedChannels = selectedChannels intersect it.availableChannels) }
            ?: this
    }

    /**
     * A selected channel is removed. An unselected one is added only if the selected alert offers
     * it, and anything else is ignored. For example, with SMS selected and EMAIL offered, toggling
     * EMAIL gives SMS and EMAIL.
     */
    fun toggleChannelType(alertChannelType: AlertChannelType): ConfigureAlertModelState.() -> ConfigureAlertModelState = {
        when (alertChannelType) {
            in selectedChannels -> copy(selectedChannels = selectedChannels - alertChannelType)
            in selectedAlert.availableChannels -> copy(selectedChannels = selectedChannels + alertChannelType)
            else -> this
        }
    }

    fun showUpdatingProgress(): ConfigureAlertModelState.() -> ConfigureAlertModelState = {
        copy(isUpdating = true, showError = false)
    }

    fun showDeletingProgress(): ConfigureAlertModelState.() -> ConfigureAlertModelState = {
        copy(isDeleting = true, showError = false)
    }

    /**
     * showError(false) hides the error and also ends any save or delete progress.
     */
    fun showError(show: Boolean = true): ConfigureAlertModelState.() -> ConfigureAlertModelState = {
        copy(showError = show, isUpdating = false, isDeleting = false)
    }
}
