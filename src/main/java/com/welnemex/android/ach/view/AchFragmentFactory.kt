/*
 * Pairs each ACH fragment class with a lambda that constructs it, so a feature fragment factory
 * can build these fragments with their view model factories supplied through constructors. The
 * view model factories are obtained lazily: each builder lambda calls its provider only when that
 * fragment is created. The empty and no-permission detail fragments need no dependencies and are
 * built directly.
 */
package com.welnemex.android.ach.view

import androidx.fragment.app.Fragment
import com.welnemex.android.ach.presentation.AchDualPaneViewModelFactory
import com.welnemex.android.ach.presentation.AchListViewModelFactory
import com.welnemex.android.ach.presentation.ActiveAchBatchDetailsViewModelFactory
import com.welnemex.android.ach.presentation.ActiveAchBatchRecipientsViewModelFactory
import com.welnemex.android.ach.presentation.HistoricalAchBatchDetailsViewModelFactory
import com.welnemex.android.ach.presentation.HistoricalAchBatchRecipientsViewModelFactory
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory

/**
 * Each parameter is a function returning a view model factory, not a factory instance, so no
 * factory is made when this class is constructed.
 */
class AchFragmentFactory(
    achListViewModelFactory: () -> AchListViewModelFactory,
    achDualPaneViewModelFactory: () -> AchDualPaneViewModelFactory,
    activeAchBatchDetailsViewModelFactory: () -> ActiveAchBatchDetailsViewModelFactory,
    historicalAchBatchDetailsViewModelFactory: () -> HistoricalAchBatchDetailsViewModelFactory,
    activeAchBatchRecipientsViewModelFactory: () -> ActiveAchBatchRecipientsViewModelFactory,
    historicalAchBatchRecipientsViewModelFactory: () -> HistoricalAchBatchRecipientsViewModelFactory,
) : FeatureFragmentFactory {
    /**
     * The list is built once, but each lambda runs per fragment creation and calls its provider
     * again each time. A fragment class absent from this list has no builder here.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<out Fragment>> =
        listOf(
            AchListFragment::class.java to { AchListFragment(achListViewModelFactory()) },
            AchDualPaneFragment::class.java to { AchDualPaneFragment(achDualPaneViewModelFactory()) },
            ActiveAchBatchDetailsFragment::class.java to
                { ActiveAchBatchDetailsFragment(activeAchBatchDetailsViewModelFactory()) },
            HistoricalAchBatchDetailsFragment::class.java to
                { HistoricalAchBatchDetailsFragment(historicalAchBatchDetailsViewModelFactory()) },
            EmptyAchBatchDetailsFragment::class.java to { EmptyAchBatchDetailsFragment() },
            NoPermissionAchBatchDetailsFragment::class.java to { NoPermissionAchBatchDetailsFragment() },
            ActiveAchBatchRecipientsFragment::class.java to
                { ActiveAchBatchRecipientsFragment(activeAchBatchRecipientsViewModelFactory()) },
            HistoricalAchBatchRecipientsFragment::class.java to
                { HistoricalAchBatchRecipientsFragment(historicalAchBatchRecipientsViewModelFactory()) },
        )
}
