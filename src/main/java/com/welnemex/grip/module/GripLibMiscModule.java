/*
 * Declares app-wide bindings for Dagger: an event bus, clocks, an analytics flag and performance
 * settings, sync coordination, a database-update bus model, connectivity monitoring and the app
 * version source. Most bindings are @Singleton, so the graph builds each once; isTablet and the
 * connectivity monitor are unscoped and are rebuilt for each injection. The analytics flag feeds
 * provideFirebasePerformance, so that binding depends on the application's environment and run
 * mode.
 */
package com.welnemex.grip.module;

import android.content.Context;

import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.network.taskmanager.TaskManager;
import com.welnemex.android.sharedpreferences.VersionModel;
import com.welnemex.android.sync.persistence.AppVersionProvider;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.persistence.SyncTimingCoordinator;
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource;
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource;
import com.welnemex.android.useragreement.persistence.EulaManager;
import com.welnemex.android.utils.ConnectivityMonitor;
import com.welnemex.android.utils.DateUtil;
import com.welnemex.android.utils.GripBus;
import com.welnemex.android.utils.SchedulerProvider;
import com.welnemex.android.utils.datetime.Clock;
import com.welnemex.grip.Environment;
import com.welnemex.grip.GripLibApplication;
import com.welnemex.grip.R;
import com.welnemex.grip.model.DatabaseUpdatedBusEventModel;
import com.welnemex.grip.sync.FirebaseSyncTimingCoordinator;
import com.welnemex.grip.sync.OttoSyncStatusModel;
import com.welnemex.grip.util.DateTimeCurrentTimeProvider;
import com.welnemex.grip.util.OttoGripBus;
import com.welnemex.grip.util.ReactiveNetworkConnectivityMonitor;
import com.google.firebase.perf.FirebasePerformance;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class GripLibMiscModule {

    @Provides
    @Singleton
    public GripBus provideGripBus() {
        return new OttoGripBus();
    }

    @Provides
    @Named("shouldCollectAnalytics")
    @Singleton
    public boolean provideShouldCollectAnalytics(GripLibApplication application) {
        // Analytics are collected only when all three conditions hold: production environment, not
        // a test run, and not a debug build. For example, a production debug build yields false.
        return application.getEnvironment() == Environment.PRODUCTION
                && !application.isApplicationTestRun()
                && !application.isDebug();
    }

    @Provides
    @Named("isTablet")
    public boolean provideIsTablet(@ForApplication Context context) {
        // Read from a boolean resource, so the value follows the device's resource configuration;
        // the binding is unscoped, so it is read again for each injection.
        return context.getResources().getBoolean(R.bool.is_tablet_view);
    }

    @Provides
    @Singleton
    public Clock provideClock() {
        return Clock.System.INSTANCE;
    }

    @Provides
    @Singleton
    public DateUtil.CurrentTimeProvider provideCurrentTimeProvider() {
        return DateTimeCurrentTimeProvider.INSTANCE;
    }

    @Provides
    @Singleton
    public FirebasePerformance provideFirebasePerformance(
            @Named("shouldCollectAnalytics") boolean shouldCollectAnalytics) {
        // getInstance() returns the shared FirebasePerformance object, so the setting applied
        // below affects the whole app, not just this binding.
        FirebasePerformance firebasePerformance = FirebasePerformance.getInstance();

        // unless shouldCollectAnalytics is true, disable FirebasePerformance
        firebasePerformance.setPerformanceCollectionEnabled(shouldCollectAnalytics);

        return firebasePerformance;
    }

    @Provides
    @Singleton
    public SyncTimingCoordinator provideSyncTimingCoordinator(
            GripLibApplication app,
            FirebasePerformance performance
    ) {
        // The performance object comes from the binding above, so the analytics flag has already
        // been applied before the coordinator receives it.
        return new FirebaseSyncTimingCoordinator(app, performance);
    }

    @Provides
    @Singleton
    public SyncStatusModel syncStatusModel(
        AccountLocalDataSource accountDS,
        SchedulerProvider schedulerProvider,
        GripBus bus
    ) {
        // The @Singleton scope gives one status model per graph, and it shares the singleton
        // GripBus with the other bus users.
        return new OttoSyncStatusModel(accountDS, schedulerProvider, bus);
    }

    @Provides
    @Singleton
    public DatabaseUpdatedBusEventModel databaseUpdatedBusEventModel(
        AccountLocalDataSource accountDS,
        DepositLocalDataSource depositDS,
        InstitutionLocalDataSource institutionDS,
        TransferLocalDataSource transferDS,
        TransferAccountLocalDataSource transferAccountDS,
        EulaManager eulaManager,
        TaskManager taskManager,
        GripBus bus
    ) {
        // Dependencies are forwarded unchanged in constructor order; the @Singleton scope means
        // every injection receives this one model.
        return new DatabaseUpdatedBusEventModel(
            accountDS,
            depositDS,
            institutionDS,
            transferDS,
            transferAccountDS,
            eulaManager,
            taskManager,
            bus
        );
    }

    @Provides
    public ConnectivityMonitor connectivityMonitor(@ForApplication Context context) {
        // Unscoped: each injection point receives its own monitor instance.
        return new ReactiveNetworkConnectivityMonitor(context);
    }

    @Provides
    @Singleton
    public AppVersionProvider appVersionProvider(VersionModel versionModel) {
        // The VersionModel is bound directly as the AppVersionProvider, and @Singleton makes every
        // AppVersionProvider injection receive the first VersionModel obtained.
        return versionModel;
    }
}
