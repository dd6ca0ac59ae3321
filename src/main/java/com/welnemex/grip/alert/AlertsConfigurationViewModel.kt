/*
 * Defines the alerts-configuration view-model contract, which adds alert add, edit and
 * dialog-button events to the configure-alert contract, and a factory that obtains it per account.
 * BaseFactory wraps its injected dependencies and the account id in a ViewModelProvider.Factory.
 * It then picks the owning fragment and asks ViewModelProvider for a
 * BaseAlertsConfigurationViewModel held by that owner.
 */
package com.welnemex.grip.alert

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.usecase.CreateAccountAlertUseCase
import com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.GripApplication
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionFragment

interface AlertsConfigurationViewModel : ConfigureAlertViewModel {
    /**
     * The out projection narrows the parent property to the richer AlertsConfigurationViewState
     * while still overriding it.
     */
    override val viewState: NonNullMutableLiveData<out AlertsConfigurationViewState>

    fun onAddAlertClicked(alertSection: AlertSection)
    fun onEditAlertClicked(alertId: AlertId)
    fun onDialogClicked(type: DialogButton)
    fun onDialogCancelled()

    interface Factory : ConfigureAlertViewModel.Factory {
        // The covariant return type lets holders of this factory get the full alerts contract
        // without casting.
        override fun create(fragment: Fragment, accountId: AccountId): AlertsConfigurationViewModel
    }

    class BaseFactory(private val observeAccountUseCase: ObserveAccountUseCase,
                      private val getCurrentUserUseCase: GetCurrentUserUseCase,
                      private val getAllAlertsForAccountUseCase: GetAllAlertsForAccountUseCase,
                      private val createAccountAlertUseCase: CreateAccountAlertUseCase,
                      private val updateAccountAlertUseCase: UpdateAccountAlertUseCase,
                      private val deleteAccountAlertUseCase: DeleteAccountAlertUseCase,
                      private val schedulers: SchedulerProvider,
                      private val dispatchers: DispatcherProvider,
                      private val application: GripApplication): Factory {
        override fun create(fragment: Fragment, accountId: AccountId): AlertsConfigurationViewModel {
            val factory = object : ViewModelProvider.Factory {
                // The cast is unchecked because create ignores modelClass and builds
                // BaseAlertsConfigurationViewModel; it holds only while callers request that
                // class, as the get call below does.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // accountId is captured from the outer create, but ViewModelProvider calls
                    // this factory only when the owner has no stored instance yet. A later create
                    // with a different account on the same owner therefore returns the existing
                    // view model.
                    return BaseAlertsConfigurationViewModel(observeAccountUseCase,
                            getCurrentUserUseCase,
                            getAllAlertsForAccountUseCase,
                            createAccountAlertUseCase,
                            updateAccountAlertUseCase,
                            deleteAccountAlertUseCase,
                            schedulers,
                            dispatchers,
                            application,
                            accountId) as T
                }
            }

            // The view model is scoped to the alerts screen so the configure dialog shares it with its parent
            return when (val parent = when (fragment) {
                is AccountAlertsAndProtectionFragment, is AlertsConfigurationFragment -> fragment
                is ConfigureAlertDialogFragment -> fragment.parentFragment
                else -> null
            }) {
                // Reached for any other fragment type, or when a ConfigureAlertDialogFragment has
                // no parent fragment.
                null -> throw IllegalStateException("Unable to determine fragment hierarchy.")
                else -> ViewModelProvider(parent, factory).get(BaseAlertsConfigurationViewModel::class.java)
            }
        }
    }
}
