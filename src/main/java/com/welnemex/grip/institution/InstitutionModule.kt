/*
 * Registers institution-related objects with Dagger. Each @Provides method takes already-bound use
 * cases, dispatchers or the application and passes them straight into a constructor or factory.
 * Only two bindings are @Singleton: the card-selection factory and the build-level provider, which
 * are created once per component. The username/password factory and the ability provider are built
 * again at each injection. View models are not provided directly; screens get factories and pass
 * in their own per-screen arguments.
 */
package com.welnemex.grip.institution

import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.verification.usecase.DismissUsernamePasswordVerificationUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.institution.cardselection.InstitutionLinkCardSelectionViewModel
import com.welnemex.grip.loader.dataprovider.ActiveUserEntryProvider
import com.welnemex.grip.loader.dataprovider.InstitutionAbilityProvider

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class InstitutionModule {
  /**
   * Making this a singleton works because the factory holds only app-wide dependencies, while the
   * link id and cards arrive later through create.
   */
  @Provides
  @Singleton
  fun institutionLinkCardSelectionViewModel(
    getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    dispatchers: DispatcherProvider,
    application: GripApplication,
  ): InstitutionLinkCardSelectionViewModel.Factory =
    InstitutionLinkCardSelectionViewModel.Factory(
      application = application,
      getInstitutionLinkUrlForAccountUseCase = getInstitutionLinkUrlForAccountUseCase,
      dispatchers = dispatchers,
    )

  @Provides
  fun verifyUsernamePasswordViewModel(
    dispatchers: DispatcherProvider,
    institutionDeleteUseCase: InstitutionDeleteUseCase,
    dismissUsernamePasswordVerificationUseCase: DismissUsernamePasswordVerificationUseCase,
  ): VerifyUsernamePasswordViewModel.Factory =
    VerifyUsernamePasswordViewModel.Factory(
      dispatchers,
      institutionDeleteUseCase,
      dismissUsernamePasswordVerificationUseCase,
    )

  /**
   * Anonymous implementation that returns one fixed institution id. As a singleton, every consumer
   * shares the same instance.
   */
  @Provides
  @Singleton
  fun buildLevelInstitutionProvider(): BuildLevelInstitutionProvider =
    object : BuildLevelInstitutionProvider {
      override val buildLevelInstitutionId = InstitutionId("00000000-0000-0000-0000-000000000000")
    }

  @Provides
  fun provideInstitutionAbilityProvider(
    requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    activeUserEntryProvider: ActiveUserEntryProvider,
  ): InstitutionAbilityProvider =
    InstitutionAbilityProvider(
      requirePrimaryInstitutionUseCase,
      activeUserEntryProvider,
    )
}
