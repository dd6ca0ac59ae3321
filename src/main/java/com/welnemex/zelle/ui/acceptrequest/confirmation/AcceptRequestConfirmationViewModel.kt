/*
 * Shows the result of a request the user just paid. The view model copies the request, contact and
 * confirmation id out of the shared flow state once, at construction, and the review view model
 * fills those fields before it navigates here. Done resets the flow to the activity overview. The
 * module binds the factory under the step qualifier, and the step fragment fetches the view model
 * from there.
 */
package com.welnemex.zelle.ui.acceptrequest.confirmation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.acceptrequest.AcceptRequestFlowState
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/** The payment that answered the request; done leaves the flow for the activity overview. */
internal class AcceptRequestConfirmationViewModel(
    flow: AcceptRequestFlowState,
    val navigation: NavigationLiveEvent,
) : BaseViewModel<AcceptRequestConfirmationModelState, AcceptRequestConfirmationViewState>() {

    /**
     * Built once from the flow state and never changed in this class, so a field the review step
     * left null stays null on this screen.
     */
    override val modelState =
        NonNullMutableLiveData(AcceptRequestConfirmationModelState(flow.request, flow.contact, flow.confirmationId))

    fun onDoneButtonClick() = navigation.navigate(
        ZelleDestinations.MainFlow.AcceptRequestFlow.resetToActivityOverview,
        ZelleDestinations.MainFlow.ActivityOverview.Args,
    )
}

/** Added to the accept-request flow's dependencies. */
fun acceptRequestConfirmationModule() = Kodein.Module(allowSilentOverride = false) {
    // This is a provider binding, so each lookup builds a new factory, and that factory reads the
    // flow-state singleton when it creates the view model.
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            AcceptRequestConfirmationViewModel(instance<AcceptRequestFlowState>(), instance<NavigationLiveEvent>())
        }
    }
}
