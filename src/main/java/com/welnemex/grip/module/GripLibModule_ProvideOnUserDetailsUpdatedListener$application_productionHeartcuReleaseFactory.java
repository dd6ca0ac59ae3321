/*
 * Produces an ExistingSignedInUserDetector from GripLibModule, keyed by a UUID pulled from
 * idProvider at each get(). The UUID is fetched before the module method runs, so a failure in the
 * id provider stops creation before the module is touched.
 */
package com.welnemex.grip.module;

import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Provider;

public final class GripLibModule_ProvideOnUserDetailsUpdatedListener$application_productionHeartcuReleaseFactory implements Factory<ExistingSignedInUserDetector> {
  private final GripLibModule module;

  /**
   * Stored as a Provider rather than a UUID so resolution is deferred to get() time.
   */
  private final Provider<UUID> idProvider;

  public GripLibModule_ProvideOnUserDetailsUpdatedListener$application_productionHeartcuReleaseFactory(
      GripLibModule module, Provider<UUID> idProvider) {
    this.module = module;
    this.idProvider = idProvider;
  }

  @Override
  public ExistingSignedInUserDetector get() {
    return provideOnUserDetailsUpdatedListener$application_productionHeartcuRelease(module, idProvider.get());
  }

  public static GripLibModule_ProvideOnUserDetailsUpdatedListener$application_productionHeartcuReleaseFactory create(
      GripLibModule module, Provider<UUID> idProvider) {
    return new GripLibModule_ProvideOnUserDetailsUpdatedListener$application_productionHeartcuReleaseFactory(module, idProvider);
  }

  /**
   * A null detector from the module raises NullPointerException via checkNotNullFromProvides.
   */
  public static ExistingSignedInUserDetector provideOnUserDetailsUpdatedListener$application_productionHeartcuRelease(
      GripLibModule module, UUID id) {
    return Preconditions.checkNotNullFromProvides(module.provideOnUserDetailsUpdatedListener$application_productionHeartcuRelease(id));
  }
}
