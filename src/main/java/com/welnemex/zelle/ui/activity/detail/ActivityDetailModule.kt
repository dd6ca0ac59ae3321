/*
 * Builds the Kodein bindings for one activity detail screen. The only binding is a tagged
 * ViewModelProvider.Factory. Its ViewModel receives the given activity id, a dispatcher provider,
 * the navigation event, and six use cases that are assembled here from the storage and network
 * services resolved out of the enclosing container. The id is captured when the module is created,
 * so each activity shown needs its own module.
 */
package com.welnemex.zelle.ui.activity.detail

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.zelle.core.account.domain.GetAvailableAccountsUseCase
import com.welnemex.zelle.core.activity.domain.CancelPaymentUseCase
import com.welnemex.zelle.core.activity.domain.CancelRequestUseCase
import com.welnemex.zelle.core.activity.domain.GetActivityDetailUseCase
import com.welnemex.zelle.core.activity.domain.RejectRequestUseCase
import com.welnemex.zelle.core.activity.model.ActivityId
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.contact.domain.GetContactUseCase
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import com.welnemex.zelle.core.token.data.AccountDataSource
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * With allowSilentOverride false, binding a type and tag that are already bound fails unless the
 * override is declared explicitly.
 */
fun activityDetailModule(activityId: ActivityId) = Kodein.Module(allowSilentOverride = false) {
    // provider runs its block on every retrieval, so each lookup of this tag builds a new factory
    // with new use case objects.
    bind<ViewModelProvider.Factory>("FlowQualifier") with provider {
        viewModelFactory {
            // Arguments are positional and must follow the ViewModel constructor order;
            // UserIdStorage and the payment and request services are looked up again for each use
            // case that needs them.
            ActivityDetailViewModel(
                activityId,
                instance<DispatcherProvider>(),
                GetActivityDetailUseCase(
                    instance<UserIdStorage>(),
                    instance<ZellePaymentsService>(),
                    instance<ZelleRequestsService>()
                ),
                GetAvailableAccountsUseCase(
                    instance<UserIdStorage>(),
                    instance<AccountDataSource>()
                ),
                GetContactUseCase(
                    instance<UserIdStorage>(),
                    instance<ZelleContactService>()
                ),
                CancelPaymentUseCase(
                    instance<ZellePaymentsService>(),
                    instance<UserIdStorage>()
                ),
                CancelRequestUseCase(
                    instance<ZelleRequestsService>(),
                    instance<UserIdStorage>()
                ),
                RejectRequestUseCase(
                    instance<ZelleRequestsService>(),
                    instance<UserIdStorage>()
                ),
                instance<NavigationLiveEvent>()
            )
        }
    }
}
