/*
 * Builds a SyncOrganizationSummary for Dagger by taking one SyncOrganizationSummaryUseCase from
 * its provider and passing it to SyncModule.synOrganizationSummary, whose result must not be null.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.organization.usecase.SyncOrganizationSummaryUseCase;
import com.welnemex.android.sync.usecase.SyncOrganizationSummary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SynOrganizationSummaryFactory implements Factory<SyncOrganizationSummary> {
  private final SyncModule module;

  private final Provider<SyncOrganizationSummaryUseCase> syncOrganizationSummaryUseCaseProvider;

  public SyncModule_SynOrganizationSummaryFactory(SyncModule module,
      Provider<SyncOrganizationSummaryUseCase> syncOrganizationSummaryUseCaseProvider) {
    this.module = module;
    this.syncOrganizationSummaryUseCaseProvider = syncOrganizationSummaryUseCaseProvider;
  }

  @Override
  public SyncOrganizationSummary get() {
    // Every call asks the provider again and calls the module again, so whether the use case or
    // the summary is shared between calls depends on the binding behind the provider, not on this
    // factory.
    return synOrganizationSummary(module, syncOrganizationSummaryUseCaseProvider.get());
  }

  public static SyncModule_SynOrganizationSummaryFactory create(SyncModule module,
      Provider<SyncOrganizationSummaryUseCase> syncOrganizationSummaryUseCaseProvider) {
    return new SyncModule_SynOrganizationSummaryFactory(module, syncOrganizationSummaryUseCaseProvider);
  }

  public static SyncOrganizationSummary synOrganizationSummary(SyncModule instance,
      SyncOrganizationSummaryUseCase syncOrganizationSummaryUseCase) {
    // A null return from the module method raises NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.synOrganizationSummary(syncOrganizationSummaryUseCase));
  }
}
