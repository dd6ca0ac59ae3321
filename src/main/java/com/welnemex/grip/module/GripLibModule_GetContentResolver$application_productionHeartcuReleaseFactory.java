/*
 * Supplies GripLibModule's ContentResolver through Dagger's Factory interface; get() forwards to
 * the module method on every call.
 */
package com.welnemex.grip.module;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_GetContentResolver$application_productionHeartcuReleaseFactory implements Factory<ContentResolver> {
  private final GripLibModule module;

  public GripLibModule_GetContentResolver$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  @Override
  public ContentResolver get() {
    return getContentResolver$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_GetContentResolver$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_GetContentResolver$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * Returns whatever the module gives, after checkNotNullFromProvides turns a null into an
   * immediate NullPointerException, so consumers never receive a null ContentResolver from this
   * factory.
   */
  public static ContentResolver getContentResolver$application_productionHeartcuRelease(
      GripLibModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getContentResolver$application_productionHeartcuRelease());
  }
}
