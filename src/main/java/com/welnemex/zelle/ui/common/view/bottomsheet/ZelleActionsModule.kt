/*
 * Binds the factory for the Zelle actions view model under the flow tag, which
 * flowViewModelFactory looks up. The view model gets the account id given to the module, and it
 * takes its other dependencies from the graph the module is added to.
 */
package com.welnemex.zelle.ui.common.view.bottomsheet

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.zelle.core.common.domain.GetLatestDisclosure
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.enrollment.network.ZelleEnrollmentService
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage
import com.welnemex.zelle.ui.common.extensions.FLOW_QUALIFIER
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * With silent overrides off, adding this module to a graph that already binds the flow factory
 * fails instead of replacing that binding.
 */
fun zelleActionsModule(accountId: String?) = Kodein.Module(allowSilentOverride = false) {
    bind<ViewModelProvider.Factory>(FLOW_QUALIFIER) with provider {
        viewModelFactory {
            ZelleActionsViewModel(
                accountId,
                instance<EnrollmentStatusStorage>(),
                GetLatestDisclosure(instance<UserIdStorage>(), instance<ZelleEnrollmentService>()),
                instance<DispatcherProvider>(),
                instance<NavigationLiveEvent>(),
            )
        }
    }
}
