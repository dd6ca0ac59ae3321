/*
 * Holds the four use cases and the dispatcher provider that SettingsCoreUserProfileViewModel
 * needs, and passes them to it through a ViewModelProvider.Factory built with viewModelFactory.
 * The dependencies are supplied once, when this class is constructed. create() then returns a
 * factory whose lambda builds the view model from those same held instances.
 */
package com.welnemex.android.settings.presentation.coreuserprofile

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.user.usecase.GetUserPhoneNumbersUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

class SettingsCoreUserProfileViewModelFactory(
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  private val getUserPhoneNumbersUseCase: GetUserPhoneNumbersUseCase,
  private val observeOrganizationSummaryUseCase: ObserveOrganizationSummaryUseCase,
  private val dispatchers: DispatcherProvider
) {
  /**
   * The lambda passes each held field by name, so every view model it builds gets the same
   * dependency objects.
   */
  fun create(): ViewModelProvider.Factory = viewModelFactory {
    SettingsCoreUserProfileViewModel(
      requireCurrentUserUseCase = requireCurrentUserUseCase,
      observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
      getUserPhoneNumbersUseCase = getUserPhoneNumbersUseCase,
      observeOrganizationSummaryUseCase = observeOrganizationSummaryUseCase,
      dispatchers = dispatchers
    )
  }
}
