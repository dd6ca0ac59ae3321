/*
 * Supplies the add-batch-item use case, bound under the type
 * SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult>, by resolving five dependencies and
 * handing them to EnsentaDi's provideAddBatchItemUseCase method. The constructor and create only
 * store the providers. Each get() resolves them once, in parameter order, and delegates through
 * the static helper, which throws if the module returns null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.BatchItemIdRepository;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.AddBatchItemResult;
import com.welnemex.android.ensenta.usecase.AddBatchItemUseCaseParams;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SingleUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The binding is keyed on the full parameterized type. An injection point must ask for
 * SingleUseCase with exactly these type arguments to receive this instance. The create-batch
 * binding uses other type arguments and so does not clash with this one.
 */
public final class EnsentaDi_ProvideAddBatchItemUseCaseFactory
    implements Factory<SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult>> {
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Despite its name, this field holds a Provider of EnsentaTimeProvider. Calling get() on it
   * yields the time provider object that is passed to the module.
   */
  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  /**
   * Only this Ensenta factory takes a BatchItemIdRepository, which is its one extra dependency
   * beyond those of the create-batch factory.
   */
  private final Provider<BatchItemIdRepository> batchItemIdRepositoryProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public EnsentaDi_ProvideAddBatchItemUseCaseFactory(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider,
      Provider<BatchItemIdRepository> batchItemIdRepositoryProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.ensentaApiServiceProvider = ensentaApiServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.ensentaTimeProvider = ensentaTimeProvider;
    this.batchItemIdRepositoryProvider = batchItemIdRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult> get() {
    // All five providers are queried on each call, left to right, before the module method runs.
    // Nothing from an earlier call is reused.
    return provideAddBatchItemUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get(), batchItemIdRepositoryProvider.get(), dispatchersProvider.get());
  }

  public static EnsentaDi_ProvideAddBatchItemUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider,
      Provider<BatchItemIdRepository> batchItemIdRepositoryProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Mirrors the constructor, and the argument order must match the field it fills.
    return new EnsentaDi_ProvideAddBatchItemUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider, batchItemIdRepositoryProvider, dispatchersProvider);
  }

  public static SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult> provideAddBatchItemUseCase(
      EnsentaDi instance, EnsentaApiService ensentaApiService,
      RequireCurrentUserUseCase requireCurrentUserUseCase, EnsentaTimeProvider ensentaTimeProvider,
      BatchItemIdRepository batchItemIdRepository, DispatcherProvider dispatchers) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so the use
    // case returned is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideAddBatchItemUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider, batchItemIdRepository, dispatchers));
  }
}
