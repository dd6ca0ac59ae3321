/*
 * Shows an AlertDialog built in code for adding or editing one alert, and redraws it each time the
 * screen-wide view state changes. Amount and type inputs report to the view model through
 * AddBalanceAlertView, and channel checkboxes toggle channels. The save and cancel/delete buttons
 * go to the view model without closing the dialog. Rendering starts only once the dialog is shown,
 * because the buttons exist only then. Emissions with no configure part draw nothing.
 */
package com.welnemex.grip.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.BaseDialogFragment
import com.welnemex.grip.R

/**
 * Adds or edits one alert of the alerts configuration screen. It shares the screen's view model,
 * and the screen dismisses it once the alert is saved, deleted or the dialog is closed.
 */
class ConfigureAlertDialogFragment(
    private val viewModelFactory: ConfigureAlertViewModel.Factory,
) : BaseDialogFragment() {

    /**
     * Same args as the screen, so the view model is created for the same account.
     */
    private val args: AlertDestinations.AlertsConfiguration.Args by parcelableArgs()

    /**
     * Lazy, so the factory runs on first access, which is in onCreateDialog.
     */
    val viewModel: ConfigureAlertViewModel by lazy {
        viewModelFactory.create(this, AccountId(args.accountId))
    }

    private lateinit var addBalanceAlertView: AddBalanceAlertView
    private lateinit var alertLabel: TextView
    private lateinit var channels: LinearLayout
    private lateinit var error: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Amount and alert type changes go from this view straight to the view model.
        addBalanceAlertView = AddBalanceAlertView(context).apply { callbacks = viewModel }
        alertLabel = TextView(context)
        channels = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        error = TextView(context).apply {
            setText(R.string.something_went_wrong_on_our_end_please_try_again)
            // Tapping the error text tells the view model to hide it.
            setOnClickListener { viewModel.onHideError() }
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(alertLabel)
            addView(addBalanceAlertView)
            addView(channels)
            addView(error)
        }
        // Button listeners are set on show so a click doesn't close the dialog: the screen closes
        // it when the view model drops the dialog state.
        return AlertDialog.Builder(context)
            .setView(content)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
            .apply {
                // Observation also starts here, so render never runs before getButton can return
                // the buttons.
                setOnShowListener {
                    getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { viewModel.onConfigurationDialogPositiveButtonClicked() }
                    getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { viewModel.onConfigurationDialogNegativeButtonClicked() }
                    // A state without a configure part draws nothing; the screen dismisses the
                    // dialog for that case.
                    viewModel.viewState.observe(this@ConfigureAlertDialogFragment) { state ->
                        state.configureAlertViewState?.let { render(it, state) }
                    }
                }
            }
    }

    private fun render(viewState: ConfigureAlertViewState, screen: AlertsConfigurationViewState) {
        // The cast holds because onCreateDialog always builds an AlertDialog.
        val dialog = dialog as AlertDialog
        alertLabel.text = viewState.selectedAlert.label
        // Amount and type inputs apply only to balance alerts; deposit alerts show just the label
        // and channels.
        addBalanceAlertView.isVisible = viewState.section == AlertSection.BALANCE
        addBalanceAlertView.render(viewState)
        // Checkboxes are rebuilt on every render so they follow the selected alert's channels,
        // which change with its type.
        channels.removeAllViews()
        viewState.selectedAlert.availableChannels.forEach { channel ->
            channels.addView(
                CheckBox(requireContext()).apply {
                    text = channelText(channel, screen)
                    isChecked = channel in viewState.selectedChannels
                    // All inputs lock while a save or delete is in flight.
                    isEnabled = viewState.isDialogEnabled
                    setOnClickListener { viewModel.onChannelToggled(channel) }
                },
            )
        }
        error.isVisible = viewState.showError
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = viewState.isDialogEnabled
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
            isEnabled = viewState.isDialogEnabled
            // When adding, the negative button cancels; when editing, it deletes the alert.
            setText(if (viewState.addAlert) R.string.cancel else R.string.alerts_configuration_delete_alert)
        }
    }

    /**
     * Adds the contact detail when it is known: the email label followed by the address, joined
     * with a space. A null address or phone number leaves only the label.
     */
    private fun channelText(channel: AlertChannelType, screen: AlertsConfigurationViewState): String =
        when (channel) {
            AlertChannelType.EMAIL -> listOfNotNull(getString(R.string.email), screen.email)
            AlertChannelType.SMS -> listOfNotNull(getString(R.string.sms), screen.phoneNumber)
            AlertChannelType.PUSH -> listOf(getString(R.string.in_app_message))
            // A channel the client doesn't recognise shows its enum name.
            AlertChannelType.NOT_RECOGNIZED_BY_CLIENT -> listOf(channel.name)
        }.joinToString(" ")

    /**
     * A back press or a tap outside reports the cancel to the view model.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onConfigurationDialogCancelled()
    }
}
