/*
 * Supplies a PaymentNounViewModelFactory on request by taking one dependency from each of six
 * providers and passing them, with the MessageModule instance, to that module's
 * providePaymentNounViewModelFactory method. Construction only stores the module and the
 * providers, and nothing is resolved until get is called. Every get call fetches from all
 * providers again and calls the module again, so whether instances are shared depends on the
 * providers. A null result from the module method raises an exception instead of being returned.
 */
package com.welnemex.grip.message;

import android.app.Application;

import com.welnemex.android.conversations.noun.payment.ObserveDisplayPaymentNounsUseCase;
import com.welnemex.android.conversations.noun.payment.PaymentNounViewModelFactory;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase;
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase;
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessageModule_ProvidePaymentNounViewModelFactoryFactory implements Factory<PaymentNounViewModelFactory> {
  /**
   * Module whose provider method builds the result; it is invoked again on every get.
   */
  private final MessageModule module;

  /**
   * Supplies the Application that is passed first to the module method, ahead of the attachable
   * use cases.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<GetAttachablesUseCase> getAttachablesUseCaseProvider;

  private final Provider<AddAttachableUseCase> addAttachableUseCaseProvider;

  private final Provider<RemoveAttachableUseCase> removeAttachableUseCaseProvider;

  private final Provider<ObserveDisplayPaymentNounsUseCase> observeDisplayPaymentNounsUseCaseProvider;

  /**
   * Supplies the DispatcherProvider, which is passed last to the module method.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  public MessageModule_ProvidePaymentNounViewModelFactoryFactory(MessageModule module,
      Provider<Application> applicationProvider,
      Provider<GetAttachablesUseCase> getAttachablesUseCaseProvider,
      Provider<AddAttachableUseCase> addAttachableUseCaseProvider,
      Provider<RemoveAttachableUseCase> removeAttachableUseCaseProvider,
      Provider<ObserveDisplayPaymentNounsUseCase> observeDisplayPaymentNounsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.getAttachablesUseCaseProvider = getAttachablesUseCaseProvider;
    this.addAttachableUseCaseProvider = addAttachableUseCaseProvider;
    this.removeAttachableUseCaseProvider = removeAttachableUseCaseProvider;
    this.observeDisplayPaymentNounsUseCaseProvider = observeDisplayPaymentNounsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Resolves all six providers before delegating, so a provider that builds new objects yields a
   * new factory on each call.
   */
  @Override
  public PaymentNounViewModelFactory get() {
    return providePaymentNounViewModelFactory(module, applicationProvider.get(), getAttachablesUseCaseProvider.get(), addAttachableUseCaseProvider.get(), removeAttachableUseCaseProvider.get(), observeDisplayPaymentNounsUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static equivalent of the constructor; it stores the providers without calling any of them.
   */
  public static MessageModule_ProvidePaymentNounViewModelFactoryFactory create(MessageModule module,
      Provider<Application> applicationProvider,
      Provider<GetAttachablesUseCase> getAttachablesUseCaseProvider,
      Provider<AddAttachableUseCase> addAttachableUseCaseProvider,
      Provider<RemoveAttachableUseCase> removeAttachableUseCaseProvider,
      Provider<ObserveDisplayPaymentNounsUseCase> observeDisplayPaymentNounsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new MessageModule_ProvidePaymentNounViewModelFactoryFactory(module, applicationProvider, getAttachablesUseCaseProvider, addAttachableUseCaseProvider, removeAttachableUseCaseProvider, observeDisplayPaymentNounsUseCaseProvider, dispatchersProvider);
  }

  /**
   * Static, so the module method can be called with ready instances and no factory object.
   * checkNotNullFromProvides throws a NullPointerException if the module returns null, and
   * otherwise returns the value unchanged.
   */
  public static PaymentNounViewModelFactory providePaymentNounViewModelFactory(
      MessageModule instance, Application application,
      GetAttachablesUseCase getAttachablesUseCase, AddAttachableUseCase addAttachableUseCase,
      RemoveAttachableUseCase removeAttachableUseCase,
      ObserveDisplayPaymentNounsUseCase observeDisplayPaymentNounsUseCase,
      DispatcherProvider dispatchers) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentNounViewModelFactory(application, getAttachablesUseCase, addAttachableUseCase, removeAttachableUseCase, observeDisplayPaymentNounsUseCase, dispatchers));
  }
}
