/*
 * Declares what the configure dialog needs from its view model. It covers the input callbacks that
 * AddBalanceAlertView and the channel checkboxes call, the button and cancel handlers, and the
 * screen-wide state the dialog observes. Factory builds one for a fragment and an account.
 */
package com.welnemex.grip.alert

import androidx.fragment.app.Fragment
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertConfigurationType
import com.welnemex.android.common.ui.NonNullMutableLiveData

/**
 * What the inputs of the configure dialog report.
 */
interface ConfigureAlertViewCallbacks {
    fun onAmountChanged(amount: String)
    fun onAlertTypeSelected(alertType: AlertConfigurationType)
    fun onChannelToggled(alertChannelType: AlertChannelType)
}

/**
 * The view model of the configure dialog; it renders [AlertsConfigurationViewState.configureAlertViewState].
 */
interface ConfigureAlertViewModel : ConfigureAlertViewCallbacks {
    /**
     * Exposes the whole screen state, not only the configure part. The dialog reads contact
     * details from it and draws only while configureAlertViewState is set.
     */
    val viewState: NonNullMutableLiveData<out AlertsConfigurationViewState>

    fun onConfigurationDialogPositiveButtonClicked()
    fun onConfigurationDialogNegativeButtonClicked()
    fun onConfigurationDialogCancelled()
    fun onHideError()

    interface Factory {
        fun create(fragment: Fragment, accountId: AccountId): ConfigureAlertViewModel
    }
}
