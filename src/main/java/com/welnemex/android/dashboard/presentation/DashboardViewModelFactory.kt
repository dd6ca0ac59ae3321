/*
 * Gathers the dependencies of the dashboard view model and hands out a ViewModelProvider.Factory
 * that builds DashboardViewModel from them. The constructor takes the header and list state
 * observers, several dashboard, card and institution use cases, and scheduler and dispatcher
 * providers, and stores each one unchanged. create() passes a lambda to viewModelFactory, and that
 * lambda forwards the stored references into the view model's constructor. Every view model built
 * by this lambda therefore shares the same instances held here, rather than getting its own.
 */
package com.welnemex.android.dashboard.presentation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.dashboard.usecase.ObserveDashboardHeaderViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveDashboardListViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveWhenUserEncryptedIdChangesUseCase
import com.welnemex.android.dashboard.usecase.ReportMarketingClickthroughUseCase
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase

/**
 * The class keeps no state other than these references, and it keeps them only to pass them on. A
 * new dependency of DashboardViewModel has to be added both to this constructor and to the named
 * arguments in create().
 */
class DashboardViewModelFactory(
    private val observeDashboardHeaderViewStateUseCase: ObserveDashboardHeaderViewStateUseCase,
    private val observeDashboardListViewStateUseCase: ObserveDashboardListViewStateUseCase,
    private val updateUserDashboardConfigurationUseCase: UpdateUserDashboardConfigurationUseCase,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val reportMarketingClickthroughUseCase: ReportMarketingClickthroughUseCase,
    private val observeWhenUserEncryptedIdChangesUseCase: ObserveWhenUserEncryptedIdChangesUseCase,
    private val updateCardStatusUseCase: UpdateCardStatusUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val schedulers: SchedulerProvider,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Each call returns a new factory object. The dependencies passed to the view model are the
     * ones given to this class's constructor, not new instances.
     */
    fun create(): ViewModelProvider.Factory = viewModelFactory {
        // Named arguments keep this call from silently depending on the constructor's parameter
        // order.
        DashboardViewModel(
            observeDashboardHeaderViewStateUseCase = observeDashboardHeaderViewStateUseCase,
            observeDashboardListViewStateUseCase = observeDashboardListViewStateUseCase,
            updateUserDashboardConfigurationUseCase = updateUserDashboardConfigurationUseCase,
            createNewConversationUseCase = createNewConversationUseCase,
            reportMarketingClickthroughUseCase = reportMarketingClickthroughUseCase,
            observeWhenUserEncryptedIdChangesUseCase = observeWhenUserEncryptedIdChangesUseCase,
            updateCardStatusUseCase = updateCardStatusUseCase,
            getInstitutionLinkUrlUseCase = getInstitutionLinkUrlUseCase,
            observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
            schedulers = schedulers,
            dispatchers = dispatchers,
        )
    }
}
