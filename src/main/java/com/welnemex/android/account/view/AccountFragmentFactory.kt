/*
 * Registers the fragments of the account feature, plus the add-account landing page from the
 * institution package, with the shared fragment-factory mechanism by exposing class-to-builder
 * pairs through classToFragmentPairs. The list is built once when this object is constructed. Each
 * builder lambda captures one constructor supplier and calls it only when that fragment is
 * actually created.
 */
package com.welnemex.android.account.view

import com.welnemex.android.account.presentation.balances.AccountBalancesInformationViewModelFactory
import com.welnemex.android.account.presentation.details.AccountDetailsViewModelFactory
import com.welnemex.android.account.presentation.list.AccountListViewModel
import com.welnemex.android.account.presentation.reorder.AccountReorderViewModel
import com.welnemex.android.account.presentation.rewards.AccountRewardsViewModel
import com.welnemex.android.account.presentation.search.AccountSearchViewModel
import com.welnemex.android.account.presentation.settings.AccountSettingsViewModelFactory
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.institution.presentation.AddAccountLandingPageViewModel
import com.welnemex.android.institution.view.AddAccountLandingPageFragment

/**
 * Each parameter is a supplier of a view model factory rather than a factory instance, and none is
 * invoked here, so obtaining a factory is postponed until its fragment's builder runs.
 */
class AccountFragmentFactory(
    accountListViewModelFactory: () -> AccountListViewModel.Factory,
    accountSearchViewModelFactory: () -> AccountSearchViewModel.Factory,
    accountDetailsViewModelFactory: () -> AccountDetailsViewModelFactory,
    accountRewardsViewModelFactory: () -> AccountRewardsViewModel.Factory,
    accountSettingsViewModelFactory: () -> AccountSettingsViewModelFactory,
    accountBalancesViewModelFactory: () -> AccountBalancesInformationViewModelFactory,
    accountReorderViewModelFactory: () -> AccountReorderViewModel.Factory,
    accountDualPaneViewModelFactory: () -> AccountDualPaneViewModelFactory,
    addAccountLandingPageViewModelFactory: () -> AddAccountLandingPageViewModel.Factory,
    accountSearchDualPaneViewModelFactory: () -> AccountSearchDualPaneViewModelFactory
) : FeatureFragmentFactory {
    // Each fragment class is paired with a provider that builds it with a fresh view model factory
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> =
        listOf(
            AccountListFragment::class.java to {
                // The supplier is invoked on every build, so recreating this fragment asks for a
                // factory again rather than reusing one held here.
                AccountListFragment(accountListViewModelFactory.invoke())
            },
            AccountSearchFragment::class.java to {
                AccountSearchFragment(accountSearchViewModelFactory.invoke())
            },
            AccountDetailsFragment::class.java to {
                AccountDetailsFragment(accountDetailsViewModelFactory.invoke())
            },
            AccountRewardsFragment::class.java to {
                AccountRewardsFragment(accountRewardsViewModelFactory.invoke())
            },
            AccountSettingsFragment::class.java to {
                AccountSettingsFragment(accountSettingsViewModelFactory.invoke())
            },
            AccountReorderFragment::class.java to {
                AccountReorderFragment(accountReorderViewModelFactory.invoke())
            },
            AccountDualPaneFragment::class.java to {
                AccountDualPaneFragment(accountDualPaneViewModelFactory.invoke())
            },
            AccountBalancesInformationDialogFragment::class.java to {
                // The balances supplier feeds the dialog fragment, so this dialog goes through the
                // same class-to-builder lookup as the regular fragments.
                AccountBalancesInformationDialogFragment(accountBalancesViewModelFactory.invoke())
            },
            EmptyAccountDetailsFragment::class.java to {
                // This fragment takes no constructor arguments, so its builder depends on no
                // supplier.
                EmptyAccountDetailsFragment()
            },
            AddAccountLandingPageFragment::class.java to {
                // This fragment class belongs to the institution package but is registered here,
                // so this factory can also create it.
                AddAccountLandingPageFragment(addAccountLandingPageViewModelFactory.invoke())
            },
            AccountSearchFilterOptionsBottomSheet::class.java to {
                // This bottom sheet has no constructor dependency, so it is built directly.
                AccountSearchFilterOptionsBottomSheet()
            },
            AccountSearchDualPaneFragment::class.java to {
                AccountSearchDualPaneFragment(accountSearchDualPaneViewModelFactory.invoke())
            },
            AccountSelectionFragment::class.java to {
                // The selection fragment reuses the search supplier, so it is constructed with the
                // same kind of factory as AccountSearchFragment, and the supplier is called
                // separately for each of the two.
                AccountSelectionFragment(accountSearchViewModelFactory.invoke())
            }
        )
}
