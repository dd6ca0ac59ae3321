/*
 * Holds the alerts screen state and the updates that produce new versions of it. The view-facing
 * interfaces expose only what the fragment and dialog draw. AlertsConfigurationModelState adds
 * three separate loading flags and the raw configured alerts. Each function in
 * AlertsConfigurationStateUpdates returns a lambda with the model state as receiver, which maps
 * one state to the next through copy without changing the old one. sections is derived data,
 * rebuilt by withSections.
 */
package com.welnemex.grip.alert

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.alert.model.AccountAlert
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AvailableAlert
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.user.model.UserVo
import com.welnemex.grip.R

/**
 * The configured alerts of one section, and whether another alert can be added to it.
 */
data class AlertSectionViewState(
    val section: AlertSection,
    val alerts: List<AccountAlert>,
    val canAddAlert: Boolean,
)

/**
 * Read-only view of the screen state; the fragment and the configure dialog both render from it.
 */
interface AlertsConfigurationViewState {
    val accountName: String
    val accountType: AccountType
    val email: String?
    val phoneNumber: String?
    val sections: List<AlertSectionViewState>
    /**
     * Non-null while the configure dialog should be open; the model state narrows it to
     * ConfigureAlertModelState.
     */
    val configureAlertViewState: ConfigureAlertViewState?
    val dialog: ConfirmationDialogViewState?
    val isLoading: Boolean
    /**
     * Unit is used as a flag here: a non-null value means leave the screen.
     */
    val exit: Unit?
    val availableAlerts: List<AvailableAlert>
}

/**
 * Example of derived sections: available types are high balance, low balance and deposit, and one
 * low balance alert is configured. withSections then gives BALANCE with that alert and canAddAlert
 * true, because high balance is still free, and DEPOSIT with no alerts and canAddAlert true.
 */
data class AlertsConfigurationModelState(
    override val accountName: String,
    override val accountType: AccountType,
    override val email: String?,
    override val phoneNumber: String?,
    override val sections: List<AlertSectionViewState>,
    override val configureAlertViewState: ConfigureAlertModelState?,
    override val dialog: ConfirmationDialogViewState?,
    val isAccountLoading: Boolean,
    val isUserLoading: Boolean,
    val isAlertsLoading: Boolean,
    override val exit: Unit?,
    val configuredAlerts: List<AccountAlert>,
    override val availableAlerts: List<AvailableAlert>,
) : AlertsConfigurationViewState {
    /**
     * The spinner shows while any of the three loads is still running; each load clears only its
     * own flag.
     */
    override val isLoading: Boolean
        get() = isAccountLoading || isUserLoading || isAlertsLoading

    /** The alerts of [section] whose type is not configured yet. */
    fun addableAlerts(section: AlertSection): List<AvailableAlert> =
        availableAlerts.filter { available ->
            available.alertType.alertSection == section && configuredAlerts.none { it.alertType == available.alertType }
        }

    /** The sections the available alerts offer, each with its configured alerts. */
    fun withSections(): AlertsConfigurationModelState = copy(
        sections = AlertSection.values()
            .filter { section -> availableAlerts.any { it.alertType.alertSection == section } }
            .map { section ->
                AlertSectionViewState(
                    section,
                    configuredAlerts.filter { it.alertType.alertSection == section },
                    addableAlerts(section).isNotEmpty(),
                )
            },
    )
}

/**
 * Every update that answers a load clears that load's flag, so a failed load still hides the
 * spinner.
 */
object AlertsConfigurationStateUpdates {
    /**
     * Cancelable error dialog with a fixed title and an OK button; message is a string resource
     * id.
     */
    private fun errorDialog(message: Int) = ConfirmationDialogViewState(
        cancelable = true,
        title = R.string.oops.asStringProvider(),
        message = message.asStringProvider(),
        positiveButton = R.string.ok.asStringProvider(),
    )

    fun showAccountDetails(account: Account): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(accountName = account.name, accountType = account.type, isAccountLoading = false)
    }

    /**
     * A null user leaves both contact fields null, and the dialog then shows channel names without
     * contact details.
     */
    fun showUserContactInfo(user: UserVo?): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(email = user?.email, phoneNumber = user?.phoneNumber, isUserLoading = false)
    }

    /**
     * Both lists are replaced and sections rebuilt, so the sections and add buttons follow the new
     * data.
     */
    fun showConfiguredAlerts(
        configured: List<AccountAlert>,
        available: List<AvailableAlert>,
    ): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(configuredAlerts = configured, availableAlerts = available, isAlertsLoading = false).withSections()
    }

    /**
     * Both errors keep whatever alerts are already held and only open a dialog; they differ only
     * in the message.
     */
    fun showConfiguredAlertsNetworkError(): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(isAlertsLoading = false, dialog = errorDialog(R.string.something_went_wrong_on_our_end_please_try_again))
    }

    fun showConfiguredAlertsNotAvailableError(): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(isAlertsLoading = false, dialog = errorDialog(R.string.alerts_configuration_not_available))
    }

    /** Opens the configure dialog on the first alert of [alertSection] that is not configured yet. */
    fun showAddAlert(alertSection: AlertSection): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        val addable = addableAlerts(alertSection)
        if (addable.isEmpty()) {
            // With nothing left to add, the state is returned unchanged, so the tap does nothing.
            this
        } else {
            // An add starts with an empty amount and no channels, with the first addable alert
            // preselected. The dialog can switch only among the addable alerts.
            copy(
                configureAlertViewState = ConfigureAlertModelState(
                    section = alertSection,
                    addAlert = true,
                    alertId = null,
                    amount = "",
                    availableAlerts = addable,
                    selectedAlert = addable.first(),
                    selectedChannels = emptySet(),
                ),
            )
        }
    }

    /**
     * An edit offers only the alert's own type, so the type can't change. The amount text starts
     * from the stored value's toString.
     */
    fun showEditAlert(alertId: AlertId): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        val alert = configuredAlerts.firstOrNull { it.alertId == alertId }
        val available = alert?.let { configured -> availableAlerts.firstOrNull { it.alertType == configured.alertType } }
        val section = alert?.alertType?.alertSection
        if (alert == null || available == null || section == null) {
            // The state is left untouched if the id is unknown, if its type is no longer
            // available, or if its type belongs to neither section.
            this
        } else {
            copy(
                configureAlertViewState = ConfigureAlertModelState(
                    section = section,
                    addAlert = false,
                    alertId = alertId,
                    amount = alert.value.toString(),
                    availableAlerts = listOf(available),
                    selectedAlert = available,
                    selectedChannels = alert.selectedChannels,
                ),
            )
        }
    }

    /**
     * Appends the saved alert and clears the configure state, which makes the fragment dismiss the
     * dialog. Sections are rebuilt so the add button can disappear.
     */
    fun addAlert(alert: AccountAlert): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(configuredAlerts = configuredAlerts + alert, configureAlertViewState = null).withSections()
    }

    /**
     * Replaces the alert by id and keeps its position. An id not in the list changes no alert but
     * still closes the dialog.
     */
    fun updateAlert(alert: AccountAlert): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(
            configuredAlerts = configuredAlerts.map { if (it.alertId == alert.alertId) alert else it },
            configureAlertViewState = null,
        ).withSections()
    }

    /**
     * Removes every alert with this id and closes the dialog. Rebuilding the sections can bring
     * the add button back.
     */
    fun removeAlert(alertId: AlertId): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(configuredAlerts = configuredAlerts.filterNot { it.alertId == alertId }, configureAlertViewState = null).withSections()
    }

    fun hideAlert(): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(configureAlertViewState = null)
    }

    /**
     * Clears any open dialog along with setting exit; the fragment pops before drawing anything
     * else.
     */
    fun exit(): AlertsConfigurationModelState.() -> AlertsConfigurationModelState = {
        copy(dialog = null, exit = Unit)
    }
}
