/*
 * Provides the view-recipient screen's view model factory, as a module added on top of the Zelle
 * graph for one contact. Each build passes four things: that contact, a DeleteContactUseCase made
 * from the graph's user ID storage and contact service, the dispatchers, and a NavigationLiveEvent
 * from the graph.
 */
package com.welnemex.zelle.ui.managerecipients.viewrecipient

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.contact.domain.DeleteContactUseCase
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

fun viewRecipientModule(contact: Contact) = Kodein.Module(allowSilentOverride = false) {
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            // The contact is captured from the module's argument, so every view model this factory
            // builds shows the same recipient.
            ViewRecipientViewModel(
                contact,
                DeleteContactUseCase(instance<UserIdStorage>(), instance<ZelleContactService>()),
                instance<DispatcherProvider>(),
                instance<NavigationLiveEvent>(),
            )
        }
    }
}
