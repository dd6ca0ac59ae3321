/*
 * Holds the sent payment for the confirmation screen and sends every exit from it to the activity
 * overview. The state is built once from the flow's contact and sentPayment, so the review step
 * must set sentPayment before it navigates here. Done, back and up all call the same navigation,
 * so the three exits cannot differ.
 */
package com.welnemex.zelle.ui.sendmoney.confirmation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel
import com.welnemex.zelle.ui.sendmoney.SendMoneyFlowState
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/** The payment the flow sent; every way out of it leaves the flow for the activity overview. */
internal class SendMoneyConfirmationViewModel(
    flow: SendMoneyFlowState,
    val navigation: NavigationLiveEvent,
) : BaseViewModel<SendMoneyConfirmationModelState, SendMoneyConfirmationViewState>() {

    /**
     * Read once at construction, so a later change to the flow's fields never reaches this state.
     */
    override val modelState = NonNullMutableLiveData(SendMoneyConfirmationModelState(flow.contact, flow.sentPayment))

    fun onDoneButtonClick() = leaveFlow()

    fun onBackClick() = leaveFlow()

    fun onUpClick() = leaveFlow()

    private fun leaveFlow() = navigation.navigate(
        ZelleDestinations.MainFlow.SendMoneyFlow.resetToActivityOverview,
        ZelleDestinations.MainFlow.ActivityOverview.Args,
    )
}

/** Added to the send-money flow's dependencies. */
fun sendMoneyConfirmationModule() = Kodein.Module(allowSilentOverride = false) {
    // Bound with a provider under STEP_QUALIFIER, so each lookup builds a new factory.
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory { SendMoneyConfirmationViewModel(instance<SendMoneyFlowState>(), instance<NavigationLiveEvent>()) }
    }
}
