/*
 * Supplies the alert configuration screens to a shared fragment factory by pairing each fragment
 * class with a lambda that builds it. Each lambda calls its provider when it runs, so every
 * fragment instance gets a newly obtained view model factory. The list itself is rebuilt on every
 * read of the property. The account categories fragment also gets the icon resolver.
 */
package com.welnemex.android.alertconfig.di

import com.welnemex.android.alertconfig.presentation.AccountAlertCategoriesViewModel
import com.welnemex.android.alertconfig.presentation.AccountAlertTypeSettingsViewModel
import com.welnemex.android.alertconfig.presentation.AccountAlertsForCategoryViewModel
import com.welnemex.android.alertconfig.useralerts.UserAlertTypeSettingsFragment
import com.welnemex.android.alertconfig.useralerts.UserAlertTypeSettingsViewModel
import com.welnemex.android.alertconfig.useralerts.UserAlertsFragment
import com.welnemex.android.alertconfig.useralerts.UserAlertsViewModel
import com.welnemex.android.alertconfig.view.AccountAlertCategoriesFragment
import com.welnemex.android.alertconfig.view.AccountAlertTypeSettingsFragment
import com.welnemex.android.alertconfig.view.AccountAlertsForCategoryFragment
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.common.ui.icons.IconResolver

/**
 * The [FeatureFragmentFactory] of the alert configuration screens.
 */
class AlertConfigFragmentFactory(
    val iconResolver: IconResolver,
    val accountCategoriesProvider: () -> AccountAlertCategoriesViewModel.Factory,
    val accountAlertsForCategoryProvider: () -> AccountAlertsForCategoryViewModel.Factory,
    private val accountAlertTypeSettingsViewModelFactoryProvider: () -> AccountAlertTypeSettingsViewModel.Factory,
    val userAlertsProvider: () -> UserAlertsViewModel.Factory,
    private val userAlertTypeSettingsViewModelFactoryProvider: () -> UserAlertTypeSettingsViewModel.Factory,
) : FeatureFragmentFactory {

    /**
     * A getter rather than a stored list: each access makes five new pairs, and no provider runs
     * until a lambda is invoked.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            AccountAlertCategoriesFragment::class.java to {
                // These fragments take their dependencies in the constructor, so a factory is
                // needed to build them; this lambda is how the class is turned into an instance.
                AccountAlertCategoriesFragment(iconResolver, accountCategoriesProvider())
            },
            AccountAlertsForCategoryFragment::class.java to {
                AccountAlertsForCategoryFragment(accountAlertsForCategoryProvider())
            },
            AccountAlertTypeSettingsFragment::class.java to {
                AccountAlertTypeSettingsFragment(accountAlertTypeSettingsViewModelFactoryProvider())
            },
            UserAlertsFragment::class.java to {
                UserAlertsFragment(userAlertsProvider())
            },
            UserAlertTypeSettingsFragment::class.java to {
                UserAlertTypeSettingsFragment(userAlertTypeSettingsViewModelFactoryProvider())
            },
        )
}
