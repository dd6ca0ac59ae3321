/*
 * Pairs each dashboard fragment class with a provider that builds an instance of it from the
 * injected dependencies. The pairs are exposed through the FeatureFragmentFactory contract as
 * classToFragmentPairs. View model factories arrive as functions and are passed to the providers
 * without being called. Several dependencies are shared between providers: syncUtil,
 * darkModeDetector and deepLinkNavigator go to both the dashboard and plugin card action
 * providers. organizeDashboardViewModelFactory serves both the organize and add-card screens, and
 * iconResolver serves the plugin framework menu and add-card screens.
 */
package com.welnemex.android.dashboard.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.dashboard.navigation.AdNavigator
import com.welnemex.android.dashboard.presentation.DashboardViewModelFactory
import com.welnemex.android.dashboard.presentation.account.AccountMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.cardmanagement.CardManagementCardMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.message.MessageCardMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModelFactory
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.UserProfileUtil

/**
 * Constructor parameters are not kept as properties; they are read only while the pair list below
 * is built.
 */
class DashboardFragmentFactory(
    userProfileUtil: UserProfileUtil,
    syncUtil: SyncUtil,
    iconResolver: IconResolver,
    dashboardViewModelFactory: () -> DashboardViewModelFactory,
    accountMenuViewModelFactory: () -> AccountMenuViewModelFactory,
    cardManagementCardMenuViewModelFactory: () -> CardManagementCardMenuViewModelFactory,
    messageCardMenuViewModelFactory: () -> MessageCardMenuViewModelFactory,
    organizeDashboardViewModelFactory: () -> ViewModelProvider.Factory,
    pluginCardActionViewModelFactory: () -> PluginCardActionViewModelFactory,
    darkModeDetector: () -> Boolean,
    adNavigator: AdNavigator,
    deepLinkNavigator: DeepLinkNavigator
) : FeatureFragmentFactory {

    /**
     * Built once when the factory is constructed and holds 13 pairs in this order, one per
     * fragment class. Providers referenced without parentheses, such as
     * PaymentCardMenuFragmentProvider, take no dependencies. Those created with arguments capture
     * their dependencies here. Adding a fragment means adding a `to` entry with its class and
     * provider.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<Fragment>> = listOf(
        to(
            DashboardFragment::class.java,
            DashboardFragmentProvider(
                dashboardViewModelFactory,
                syncUtil,
                userProfileUtil,
                darkModeDetector,
                adNavigator,
                deepLinkNavigator
            )
        ),
        to(
            AccountMenuDialogFragment::class.java,
            AccountMenuFragmentProvider(accountMenuViewModelFactory)
        ),
        to(
            CardManagementCardMenuDialogFragment::class.java,
            CardManagementCardMenuFragmentProvider(cardManagementCardMenuViewModelFactory)
        ),
        to(
            MessageCardMenuDialogFragment::class.java,
            MessageCardMenuFragmentProvider(messageCardMenuViewModelFactory)
        ),
        to(PaymentCardMenuDialogFragment::class.java, PaymentCardMenuFragmentProvider),
        to(
            RemoteDepositCardMenuDialogFragment::class.java,
            RemoteDepositCardMenuFragmentProvider
        ),
        to(TransactionCardMenuDialogFragment::class.java, TransactionCardMenuFragmentProvider),
        to(TransferCardMenuDialogFragment::class.java, TransferCardMenuFragmentProvider),
        to(
            AggregationTransferCardMenuDialogFragment::class.java,
            AggregationTransferCardMenuFragmentProvider
        ),
        to(
            PluginFrameworkCardMenuDialogFragment::class.java,
            PluginFrameworkCardMenuFragmentProvider(iconResolver)
        ),
        to(
            PluginCardActionFragment::class.java,
            PluginCardActionFragmentProvider(
                pluginCardActionViewModelFactory,
                darkModeDetector,
                syncUtil,
                deepLinkNavigator
            )
        ),
        to(
            OrganizeDashboardFragment::class.java,
            OrganizeDashboardFragmentProvider(organizeDashboardViewModelFactory)
        ),
        to(
            AddCardDialogFragment::class.java,
            AddCardFragmentProvider(organizeDashboardViewModelFactory, iconResolver)
        )
    )
}
