/*
 * Binds the activity overview's view model factory under the step qualifier. It builds the
 * activity use case from the activity service and user id storage, and takes dispatchers and
 * navigation from the surrounding graph.
 */
package com.welnemex.zelle.ui.activity

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.zelle.core.activity.domain.GetActivityUseCase
import com.welnemex.zelle.core.activity.network.ZelleActivityService
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

fun activityOverviewModule() = Kodein.Module(allowSilentOverride = false) {
    // A provider binding, so each lookup gets a new factory.
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            ActivityOverviewViewModel(
                GetActivityUseCase(instance<ZelleActivityService>(), instance<UserIdStorage>()),
                instance<DispatcherProvider>(),
                instance<NavigationLiveEvent>(),
            )
        }
    }
}
