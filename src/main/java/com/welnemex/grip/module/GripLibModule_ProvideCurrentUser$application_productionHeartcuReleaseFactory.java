/*
 * Supplies the current user's UserManager.UserEntry to a Dagger graph by resolving a UUID from its
 * provider and passing it to
 * GripLibModule.provideCurrentUser$application_productionHeartcuRelease.
 */
package com.welnemex.grip.module;

import com.welnemex.android.user.persistence.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Provider;

public final class GripLibModule_ProvideCurrentUser$application_productionHeartcuReleaseFactory implements Factory<UserManager.UserEntry> {
  private final GripLibModule module;

  /**
   * Queried once per get() call, so the UUID handed to the module is whatever the provider yields
   * at that moment, not a value fixed at construction.
   */
  private final Provider<UUID> idProvider;

  public GripLibModule_ProvideCurrentUser$application_productionHeartcuReleaseFactory(
      GripLibModule module, Provider<UUID> idProvider) {
    this.module = module;
    this.idProvider = idProvider;
  }

  @Override
  public UserManager.UserEntry get() {
    return provideCurrentUser$application_productionHeartcuRelease(module, idProvider.get());
  }

  public static GripLibModule_ProvideCurrentUser$application_productionHeartcuReleaseFactory create(
      GripLibModule module, Provider<UUID> idProvider) {
    return new GripLibModule_ProvideCurrentUser$application_productionHeartcuReleaseFactory(module, idProvider);
  }

  /**
   * Static so a caller already holding a UUID can bypass the providers; a null result from the
   * module throws NullPointerException instead of being injected.
   */
  public static UserManager.UserEntry provideCurrentUser$application_productionHeartcuRelease(GripLibModule module, UUID id) {
    return Preconditions.checkNotNullFromProvides(module.provideCurrentUser$application_productionHeartcuRelease(id));
  }
}
