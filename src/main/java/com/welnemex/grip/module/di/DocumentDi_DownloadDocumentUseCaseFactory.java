/*
 * Supplies a DownloadDocumentUseCase by resolving the current-user use case, the document network
 * service and the document file cache, then passing them to DocumentDi's downloadDocumentUseCase
 * method. Each get() queries the three providers once, in that order, and delegates through the
 * static helper, which rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.document.network.DocumentNetworkService;
import com.welnemex.android.document.persistence.DocumentFileCache;
import com.welnemex.android.document.usecase.DownloadDocumentUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentDi_DownloadDocumentUseCaseFactory
    implements Factory<DownloadDocumentUseCase> {
  /**
   * Module whose downloadDocumentUseCase method builds the result. It is stored without
   * validation.
   */
  private final DocumentDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DocumentNetworkService> documentNetworkServiceProvider;

  private final Provider<DocumentFileCache> documentFileCacheProvider;

  public DocumentDi_DownloadDocumentUseCaseFactory(DocumentDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentNetworkService> documentNetworkServiceProvider,
      Provider<DocumentFileCache> documentFileCacheProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.documentNetworkServiceProvider = documentNetworkServiceProvider;
    this.documentFileCacheProvider = documentFileCacheProvider;
  }

  @Override
  public DownloadDocumentUseCase get() {
    // The three providers are queried left to right on every call, and no result is cached here.
    // If any provider throws, the module method is never reached.
    return downloadDocumentUseCase(module, requireCurrentUserUseCaseProvider.get(), documentNetworkServiceProvider.get(), documentFileCacheProvider.get());
  }

  public static DocumentDi_DownloadDocumentUseCaseFactory create(DocumentDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DocumentNetworkService> documentNetworkServiceProvider,
      Provider<DocumentFileCache> documentFileCacheProvider) {
    // Takes the same arguments as the constructor in the same order, and only constructs the
    // factory.
    return new DocumentDi_DownloadDocumentUseCaseFactory(module, requireCurrentUserUseCaseProvider, documentNetworkServiceProvider, documentFileCacheProvider);
  }

  public static DownloadDocumentUseCase downloadDocumentUseCase(DocumentDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DocumentNetworkService documentNetworkService, DocumentFileCache documentFileCache) {
    // A null from the module method becomes a NullPointerException here, so this factory never
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.downloadDocumentUseCase(requireCurrentUserUseCase, documentNetworkService, documentFileCache));
  }
}
