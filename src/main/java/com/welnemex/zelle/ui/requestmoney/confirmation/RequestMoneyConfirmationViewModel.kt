/*
 * Backs the request-money confirmation screen. Its state is built once from flow.contact and
 * flow.sentRequest when the view model is created, so both must already be set.
 * ReviewAndSendViewModel stores the request before navigating here. Done, back and up all lead to
 * the same navigation out of the flow.
 */
package com.welnemex.zelle.ui.requestmoney.confirmation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel
import com.welnemex.zelle.ui.requestmoney.RequestMoneyFlowState
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/** The request the flow sent; every way out of it leaves the flow for the activity overview. */
internal class RequestMoneyConfirmationViewModel(
    flow: RequestMoneyFlowState,
    val navigation: NavigationLiveEvent,
) : BaseViewModel<RequestMoneyConfirmationModelState, RequestMoneyConfirmationViewState>() {

    /**
     * A snapshot taken at creation; changes to the flow state afterwards do not reach this screen.
     */
    override val modelState = NonNullMutableLiveData(RequestMoneyConfirmationModelState(flow.contact, flow.sentRequest))

    fun onDoneButtonClick() = leaveFlow()

    fun onBackClick() = leaveFlow()

    fun onUpClick() = leaveFlow()

    /**
     * The three exit handlers share this one call, so they all use the resetToActivityOverview
     * action with ActivityOverview arguments and cannot drift apart.
     */
    private fun leaveFlow() = navigation.navigate(
        ZelleDestinations.MainFlow.RequestMoneyFlow.resetToActivityOverview,
        ZelleDestinations.MainFlow.ActivityOverview.Args,
    )
}

/** Added to the request-money flow's dependencies. */
fun requestMoneyConfirmationModule() = Kodein.Module(allowSilentOverride = false) {
    // Bound under STEP_QUALIFIER, and it reads RequestMoneyFlowState from the dependencies it is
    // combined with, so that state must be bound there.
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            RequestMoneyConfirmationViewModel(instance<RequestMoneyFlowState>(), instance<NavigationLiveEvent>())
        }
    }
}
