/*
 * Supplies the AchFragmentFactory to a Dagger graph by handing six view-model-factory providers to
 * the AchDi module's fragmentFactory method. The constructor or create stores the module and the
 * providers; get then delegates to the static fragmentFactory, which calls the module and rejects
 * a null result. Unlike its sibling factories, this one passes the Provider objects themselves
 * rather than calling get on them, so none of the six view-model factories is obtained when get
 * runs. Resolving them is left to the module method. Nothing is cached here, so every get call
 * invokes the module again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.presentation.AchDualPaneViewModelFactory;
import com.welnemex.android.ach.presentation.AchListViewModelFactory;
import com.welnemex.android.ach.presentation.ActiveAchBatchDetailsViewModelFactory;
import com.welnemex.android.ach.presentation.ActiveAchBatchRecipientsViewModelFactory;
import com.welnemex.android.ach.presentation.HistoricalAchBatchDetailsViewModelFactory;
import com.welnemex.android.ach.presentation.HistoricalAchBatchRecipientsViewModelFactory;
import com.welnemex.android.ach.view.AchFragmentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchDi_FragmentFactoryFactory implements Factory<AchFragmentFactory> {
  /**
   * The module is used as the receiver of fragmentFactory, so a null module fails with
   * NullPointerException only when get runs, not when the factory is built.
   */
  private final AchDi module;

  /**
   * All six provider fields are kept unresolved and forwarded as they are; each has a distinct
   * type argument, so passing them in the wrong position does not compile.
   */
  private final javax.inject.Provider<AchListViewModelFactory> achListViewModelFactoryProvider;

  private final javax.inject.Provider<AchDualPaneViewModelFactory> achDualPaneViewModelFactoryProvider;

  private final javax.inject.Provider<ActiveAchBatchDetailsViewModelFactory> activeAchBatchDetailsViewModelFactoryProvider;

  private final javax.inject.Provider<HistoricalAchBatchDetailsViewModelFactory> historicalAchBatchDetailsViewModelFactoryProvider;

  private final javax.inject.Provider<ActiveAchBatchRecipientsViewModelFactory> activeAchBatchRecipientsViewModelFactoryProvider;

  private final javax.inject.Provider<HistoricalAchBatchRecipientsViewModelFactory> historicalAchBatchRecipientsViewModelFactoryProvider;

  /**
   * Stores the arguments without null checks, so a missing provider shows up only when something
   * later uses it.
   */
  public AchDi_FragmentFactoryFactory(
      AchDi module,
      javax.inject.Provider<AchListViewModelFactory> achListViewModelFactoryProvider,
      javax.inject.Provider<AchDualPaneViewModelFactory> achDualPaneViewModelFactoryProvider,
      javax.inject.Provider<ActiveAchBatchDetailsViewModelFactory> activeAchBatchDetailsViewModelFactoryProvider,
      javax.inject.Provider<HistoricalAchBatchDetailsViewModelFactory> historicalAchBatchDetailsViewModelFactoryProvider,
      javax.inject.Provider<ActiveAchBatchRecipientsViewModelFactory> activeAchBatchRecipientsViewModelFactoryProvider,
      javax.inject.Provider<HistoricalAchBatchRecipientsViewModelFactory> historicalAchBatchRecipientsViewModelFactoryProvider) {
    this.module = module;
    this.achListViewModelFactoryProvider = achListViewModelFactoryProvider;
    this.achDualPaneViewModelFactoryProvider = achDualPaneViewModelFactoryProvider;
    this.activeAchBatchDetailsViewModelFactoryProvider = activeAchBatchDetailsViewModelFactoryProvider;
    this.historicalAchBatchDetailsViewModelFactoryProvider = historicalAchBatchDetailsViewModelFactoryProvider;
    this.activeAchBatchRecipientsViewModelFactoryProvider = activeAchBatchRecipientsViewModelFactoryProvider;
    this.historicalAchBatchRecipientsViewModelFactoryProvider = historicalAchBatchRecipientsViewModelFactoryProvider;
  }

  @Override
  public AchFragmentFactory get() {
    // Arguments follow the field order: list, dual pane, active and historical details, then
    // active and historical recipients. This is the order fragmentFactory declares.
    return fragmentFactory(module, achListViewModelFactoryProvider, achDualPaneViewModelFactoryProvider, activeAchBatchDetailsViewModelFactoryProvider, historicalAchBatchDetailsViewModelFactoryProvider, activeAchBatchRecipientsViewModelFactoryProvider, historicalAchBatchRecipientsViewModelFactoryProvider);
  }

  /**
   * Static equivalent of the constructor, so callers can build the binding without naming the
   * class with new.
   */
  public static AchDi_FragmentFactoryFactory create(AchDi module,
      javax.inject.Provider<AchListViewModelFactory> achListViewModelFactoryProvider,
      javax.inject.Provider<AchDualPaneViewModelFactory> achDualPaneViewModelFactoryProvider,
      javax.inject.Provider<ActiveAchBatchDetailsViewModelFactory> activeAchBatchDetailsViewModelFactoryProvider,
      javax.inject.Provider<HistoricalAchBatchDetailsViewModelFactory> historicalAchBatchDetailsViewModelFactoryProvider,
      javax.inject.Provider<ActiveAchBatchRecipientsViewModelFactory> activeAchBatchRecipientsViewModelFactoryProvider,
      javax.inject.Provider<HistoricalAchBatchRecipientsViewModelFactory> historicalAchBatchRecipientsViewModelFactoryProvider) {
    return new AchDi_FragmentFactoryFactory(module, achListViewModelFactoryProvider, achDualPaneViewModelFactoryProvider, activeAchBatchDetailsViewModelFactoryProvider, historicalAchBatchDetailsViewModelFactoryProvider, activeAchBatchRecipientsViewModelFactoryProvider, historicalAchBatchRecipientsViewModelFactoryProvider);
  }

  /**
   * Lets code that already holds the module and providers get the fragment factory directly,
   * without creating a factory instance.
   */
  public static AchFragmentFactory fragmentFactory(AchDi instance,
      javax.inject.Provider<AchListViewModelFactory> achListViewModelFactoryProvider,
      javax.inject.Provider<AchDualPaneViewModelFactory> achDualPaneViewModelFactoryProvider,
      javax.inject.Provider<ActiveAchBatchDetailsViewModelFactory> activeAchBatchDetailsViewModelFactoryProvider,
      javax.inject.Provider<HistoricalAchBatchDetailsViewModelFactory> historicalAchBatchDetailsViewModelFactoryProvider,
      javax.inject.Provider<ActiveAchBatchRecipientsViewModelFactory> activeAchBatchRecipientsViewModelFactoryProvider,
      javax.inject.Provider<HistoricalAchBatchRecipientsViewModelFactory> historicalAchBatchRecipientsViewModelFactoryProvider) {
    // checkNotNullFromProvides returns the module's result unchanged, or throws
    // NullPointerException if the module returned null, which keeps a null AchFragmentFactory out
    // of the graph.
    return Preconditions.checkNotNullFromProvides(instance.fragmentFactory(achListViewModelFactoryProvider, achDualPaneViewModelFactoryProvider, activeAchBatchDetailsViewModelFactoryProvider, historicalAchBatchDetailsViewModelFactoryProvider, activeAchBatchRecipientsViewModelFactoryProvider, historicalAchBatchRecipientsViewModelFactoryProvider));
  }
}
