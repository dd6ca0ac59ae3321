/*
 * Supplies a RefreshDocumentsUseCase to a Dagger graph by collecting four dependencies and handing
 * them to UseCaseModule.refreshDocumentsUseCase. Those dependencies are the current-user check,
 * the document settings store, the local document store and the document network service. get()
 * asks each stored provider for its value and forwards the results to the static
 * refreshDocumentsUseCase helper, which adds the non-null check. create() is a static route to the
 * same constructor. Nothing is cached here, so every get() repeats the provider lookups and the
 * module call.
 */
package com.welnemex.grip.module;

import com.welnemex.android.document.network.DocumentNetworkService;
import com.welnemex.android.document.persistence.DocumentLocalDataSource;
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource;
import com.welnemex.android.document.usecase.RefreshDocumentsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_RefreshDocumentsUseCaseFactory implements Factory<RefreshDocumentsUseCase> {
  /**
   * Only read inside get(); a null module is not rejected here and shows up as a
   * NullPointerException on the first get().
   */
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider;

  private final Provider<DocumentLocalDataSource> documentLocalDataSourceProvider;

  private final Provider<DocumentNetworkService> networkServiceProvider;

  public UseCaseModule_RefreshDocumentsUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider,
      Provider<DocumentLocalDataSource> documentLocalDataSourceProvider,
      Provider<DocumentNetworkService> networkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.documentSettingsLocalDataSourceProvider = documentSettingsLocalDataSourceProvider;
    this.documentLocalDataSourceProvider = documentLocalDataSourceProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public RefreshDocumentsUseCase get() {
    // Java evaluates the four provider.get() calls left to right, so dependencies are resolved in
    // parameter order before the module method runs, and an exception from any provider stops the
    // build before the use case exists.
    return refreshDocumentsUseCase(module, requireCurrentUserUseCaseProvider.get(), documentSettingsLocalDataSourceProvider.get(), documentLocalDataSourceProvider.get(), networkServiceProvider.get());
  }

  /**
   * Stores the providers without calling them, so no dependency is resolved until get().
   */
  public static UseCaseModule_RefreshDocumentsUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider,
      Provider<DocumentLocalDataSource> documentLocalDataSourceProvider,
      Provider<DocumentNetworkService> networkServiceProvider) {
    return new UseCaseModule_RefreshDocumentsUseCaseFactory(module, requireCurrentUserUseCaseProvider, documentSettingsLocalDataSourceProvider, documentLocalDataSourceProvider, networkServiceProvider);
  }

  public static RefreshDocumentsUseCase refreshDocumentsUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DocumentSettingsLocalDataSource documentSettingsLocalDataSource,
      DocumentLocalDataSource documentLocalDataSource, DocumentNetworkService networkService) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers of get() never receive a null use case.
    return Preconditions.checkNotNullFromProvides(instance.refreshDocumentsUseCase(requireCurrentUserUseCase, documentSettingsLocalDataSource, documentLocalDataSource, networkService));
  }
}
