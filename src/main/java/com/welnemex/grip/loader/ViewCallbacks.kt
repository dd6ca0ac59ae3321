package com.welnemex.grip.loader

import android.content.Context
import androidx.loader.app.LoaderManager

/**
 * A view fed by a [StandardViewLoader]: it supplies the context and loader manager and receives
 * each loaded result.
 */
interface ViewCallbacks<T> {
    fun provideContext(): Context
    fun provideLoaderManager(): LoaderManager
    fun onDataLoaded(data: T)
}
