/*
 * Supplies, for each of the three developer-options fragment classes, a lambda that builds that
 * fragment with the injected dependencies it needs. The fragment constructors take arguments, so
 * each one is registered against its class object rather than being created without arguments.
 * Only the listed classes are covered by this factory.
 */
package com.welnemex.android.developeroptions

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.common.ui.theme.AppThemeManager
import com.welnemex.android.common.ui.theme.InstitutionThemesProvider
import com.welnemex.android.developeroptions.presentation.DeveloperInstitutionConfigurationViewModel
import com.welnemex.android.developeroptions.presentation.DeveloperOptionsViewModel
import com.welnemex.android.developeroptions.view.DeveloperInstitutionConfigurationFragment
import com.welnemex.android.developeroptions.view.DeveloperInstitutionThemeFragment
import com.welnemex.android.developeroptions.view.DeveloperOptionsFragment

/** The [FeatureFragmentFactory] for the developer options feature. */
class DeveloperOptionsFragmentFactory(
  private val developerOptionsViewModelFactory: DeveloperOptionsViewModel.Factory,
  private val institutionConfigurationViewModelFactory:
    DeveloperInstitutionConfigurationViewModel.Factory,
  private val appThemeManager: AppThemeManager,
  private val themesProvider: InstitutionThemesProvider,
) : FeatureFragmentFactory {

  /**
   * The getter builds a new list on every access, and the lambdas delay construction, so a
   * fragment is created only when its provider is invoked.
   */
  override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
    get() =
      listOf(
        DeveloperOptionsFragment::class.java to {
          DeveloperOptionsFragment(
            viewModelFactory = developerOptionsViewModelFactory,
          )
        },
        DeveloperInstitutionThemeFragment::class.java to {
          // This fragment receives the theme manager and the theme provider directly rather than a
          // view model factory.
          DeveloperInstitutionThemeFragment(
            appThemeManager = appThemeManager,
            themes = themesProvider,
          )
        },
        DeveloperInstitutionConfigurationFragment::class.java to {
          DeveloperInstitutionConfigurationFragment(
            factory = institutionConfigurationViewModelFactory,
          )
        },
      )
}
