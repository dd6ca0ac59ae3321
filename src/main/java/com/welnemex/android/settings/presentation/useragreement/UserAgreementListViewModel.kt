/*
 * Shows the list of user agreements and routes taps on its rows. The rows come from the observe
 * use case, and each emission replaces the whole list. Each tap becomes a navigation event chosen
 * by the kind of row.
 */
package com.welnemex.android.settings.presentation.useragreement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.navigation.UserAgreementType
import com.welnemex.android.settings.usecase.useragreement.ObserveUserAgreementListViewStateUseCase
import com.welnemex.android.utils.DispatcherProvider

/** One row of the agreement list. */
sealed class UserAgreementListItem {
    /**
     * The row kinds carry different data: Eula carries nothing, DocumentDisclosure a display
     * title, and PrivacyPolicy the address it opens.
     */
    object Eula : UserAgreementListItem()
    data class DocumentDisclosure(val title: String) : UserAgreementListItem()
    data class PrivacyPolicy(val url: String) : UserAgreementListItem()
}

class UserAgreementListViewModel(
    useCase: ObserveUserAgreementListViewStateUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Empty until the use case first emits.
     */
    val viewState = NonNullMutableLiveData<List<UserAgreementListItem>>(emptyList())
    val navigation = NavigationLiveEvent()

    init {
        // Subscribed in init, so loading starts as soon as the ViewModel is created.
        useCase.observe().observeWithViewModel(this, dispatchers) { viewState.value = it }
    }

    /**
     * The EULA and the document disclosure open the in-app agreement screen with their type; the
     * disclosure title is not passed on. The privacy policy opens its URL in a custom tab.
     */
    fun onItemClicked(item: UserAgreementListItem) = when (item) {
        UserAgreementListItem.Eula -> navigation.navigate(
            SettingsDestinations.UserAgreementList.toUserAgreement,
            SettingsDestinations.UserAgreement.Args(UserAgreementType.Eula),
        )
        is UserAgreementListItem.DocumentDisclosure -> navigation.navigate(
            SettingsDestinations.UserAgreementList.toUserAgreement,
            SettingsDestinations.UserAgreement.Args(UserAgreementType.DocumentDisclosure),
        )
        is UserAgreementListItem.PrivacyPolicy -> navigation.navigate(
            SettingsDestinations.UserAgreementList.toCustomTab,
            CommonDestinations.CustomTab.Args(item.url),
        )
    }

    class Factory(
        private val useCase: ObserveUserAgreementListViewStateUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory { UserAgreementListViewModel(useCase, dispatchers) }
    }
}
