/*
 * Supplies the disclosure screen's view model factory as a Kodein module that is added on top of
 * the Zelle graph. The view model it builds gets four things: the route arguments, an
 * AcceptDisclosure made from the user ID storage and enrollment service, the enrollment storage
 * and dispatchers, and a NavigationLiveEvent taken from the graph.
 */
package com.welnemex.zelle.ui.enrollment

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.common.domain.AcceptDisclosure
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.enrollment.network.ZelleEnrollmentService
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

fun enrollmentDisclosureModule(args: ZelleDestinations.MainFlow.EnrollmentDisclosure.Args) = Kodein.Module(allowSilentOverride = false) {
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            // The instance() lookups run when the factory builds the view model.
            // NavigationLiveEvent is bound with provider in the graph, so this view model gets its
            // own instance.
            EnrollmentDisclosureViewModel(
                args,
                AcceptDisclosure(instance<UserIdStorage>(), instance<ZelleEnrollmentService>()),
                instance<EnrollmentStatusStorage>(),
                instance<DispatcherProvider>(),
                instance<NavigationLiveEvent>(),
            )
        }
    }
}
