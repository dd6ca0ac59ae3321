package com.welnemex.grip.module

import com.welnemex.grip.sync.SyncModule
import dagger.Module

/**
 * The session bindings every user's graph shares: the bus and misc app services, the library
 * services, the use cases, the sync layer with its steps, the log and the per-user stores.
 */
@Module(
    includes = [
        GripLibMiscModule::class,
        LibraryModule::class,
        UseCaseModule::class,
        SyncLayerModule::class,
        SyncModule::class,
        LoggingModule::class,
        ProviderModule::class,
    ],
)
class GripLibRootModule
