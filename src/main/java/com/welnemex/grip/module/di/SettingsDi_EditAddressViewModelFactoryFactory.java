/*
 * Builds an EditAddressViewModelFactory by passing six dependencies to the SettingsDi module's
 * editAddressViewModelFactory method. The constructor and create only store the module and the six
 * providers, so no dependency is resolved until get() runs. Each get() call pulls one value from
 * every provider and routes them through the static editAddressViewModelFactory helper. That
 * helper calls the module and rejects a null result. Callers that already hold the six instances
 * can call the helper directly.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.settings.presentation.address.EditAddressViewModelFactory;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserAddressUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase;
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_EditAddressViewModelFactoryFactory implements Factory<EditAddressViewModelFactory> {
  /**
   * The same module instance serves every get() call, because the field is final and set once in
   * the constructor.
   */
  private final SettingsDi module;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<CreateNewConversationUseCase> createNewConversationUseCaseProvider;

  private final Provider<EnqueueMessageUseCase> enqueueMessageUseCaseProvider;

  private final Provider<UpdateUserAddressUseCase> updateUserAddressUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Only stores the references and does no null checks. A null provider therefore shows up later
   * as a NullPointerException inside get(), not here.
   */
  public SettingsDi_EditAddressViewModelFactoryFactory(SettingsDi module,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<CreateNewConversationUseCase> createNewConversationUseCaseProvider,
      Provider<EnqueueMessageUseCase> enqueueMessageUseCaseProvider,
      Provider<UpdateUserAddressUseCase> updateUserAddressUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.createNewConversationUseCaseProvider = createNewConversationUseCaseProvider;
    this.enqueueMessageUseCaseProvider = enqueueMessageUseCaseProvider;
    this.updateUserAddressUseCaseProvider = updateUserAddressUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Calls every provider's get() again on each invocation, in argument order from left to right,
   * and keeps no cached result; whether the values are new or shared depends on the providers. If
   * one provider throws, the providers after it are not asked and the module is never called.
   */
  @Override
  public EditAddressViewModelFactory get() {
    return editAddressViewModelFactory(module, observePrimaryInstitutionUseCaseProvider.get(), requireCurrentUserUseCaseProvider.get(), createNewConversationUseCaseProvider.get(), enqueueMessageUseCaseProvider.get(), updateUserAddressUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Same effect as the constructor, with the identical parameter order.
   */
  public static SettingsDi_EditAddressViewModelFactoryFactory create(SettingsDi module,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<CreateNewConversationUseCase> createNewConversationUseCaseProvider,
      Provider<EnqueueMessageUseCase> enqueueMessageUseCaseProvider,
      Provider<UpdateUserAddressUseCase> updateUserAddressUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SettingsDi_EditAddressViewModelFactoryFactory(module, observePrimaryInstitutionUseCaseProvider, requireCurrentUserUseCaseProvider, createNewConversationUseCaseProvider, enqueueMessageUseCaseProvider, updateUserAddressUseCaseProvider, dispatchersProvider);
  }

  public static EditAddressViewModelFactory editAddressViewModelFactory(
      SettingsDi instance, ObservePrimaryInstitutionUseCase observePrimaryInstitution,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      CreateNewConversationUseCase createNewConversationUseCase,
      EnqueueMessageUseCase enqueueMessageUseCase,
      UpdateUserAddressUseCase updateUserAddressUseCase,
      DispatcherProvider dispatchers) {
    // checkNotNullFromProvides returns the module's value unchanged when it is non-null and throws
    // NullPointerException otherwise, so get() never hands back null.
    return Preconditions.checkNotNullFromProvides(instance.editAddressViewModelFactory(observePrimaryInstitution, requireCurrentUserUseCase, createNewConversationUseCase, enqueueMessageUseCase, updateUserAddressUseCase, dispatchers));
  }
}
