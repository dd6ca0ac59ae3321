/*
 * Produces the dashboard header state by merging the account view state for the current dashboard
 * configuration with the current user, the primary institution and sync statuses. The
 * configuration stream drives an inner account-state stream. Its pairs feed a combine that maps
 * the latest of all four inputs to a DashboardHeaderViewState, taking the connection and
 * user-switch flags from the institution's abilities.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.InstitutionConnectionUtil
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.reactive.asFlow

class ObserveDashboardHeaderViewStateUseCase(
    private val observeUserDashboardConfigurationUseCase :ObserveUserDashboardConfigurationUseCase,
    private val observeAccountsViewStateUseCase: ObserveAccountsViewStateUseCase,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val syncStatusModel: SyncStatusModel

    ){

        fun observe(): Flow<DashboardHeaderViewState> {
            val userDashboardConfiguration = observeUserDashboardConfigurationUseCase.observe()
                .distinctUntilChanged()
                .flatMapLatest { configuration ->
                    // Pairs every account view state with the configuration it was produced for
                    flow {
                        observeAccountsViewStateUseCase.observe(configuration)
                            .collect(AccountAndConfigurationCollector(configuration, this))
                    }

                }

            return combine(
                userDashboardConfiguration,
                    requireCurrentUserUseCase.observe(),
                    observePrimaryInstitutionUseCase.observe().filterNotNull(),
                    syncStatusModel.observeSyncStatuses().asFlow().distinctUntilChanged()
            ){ (viewState , _), vo , institution, statuses ->
                DashboardHeaderViewState(
                    accountViewState = viewState,
                    addConnectionEnabled = InstitutionConnectionUtil.hasAddConnectionOptions(
                        institution.abilities,
                        institution.institutionLinks,
                    ),
                    switchUserEnabled = institution.abilities.switchUserEnabled,
                    user = vo,
                    syncStatuses = statuses,
                    requiresUserProfile = institution.abilities.requiresUserProfile
                )
            }
    }
}
