package com.welnemex.grip.loader

import android.content.Context
import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.welnemex.android.utils.GripBus

/**
 * Runs one loader for one attached view. While a view is attached the loader listens on the bus,
 * so subclasses can [restartLoader] when their data changes.
 */
abstract class StandardViewLoader<T, V : ViewCallbacks<T>>(
    private val bus: GripBus,
) : LoaderManager.LoaderCallbacks<T> {

    var loaderView: V? = null
        private set

    abstract fun getLoader(): Loader<T>

    abstract fun getLoaderId(): Int

    fun attach(view: V) {
        loaderView = view
        bus.register(this)
        view.provideLoaderManager().initLoader(getLoaderId(), null, this)
    }

    fun detach() {
        bus.unregister(this)
        loaderView = null
    }

    protected fun getLoaderContext(): Context =
        checkNotNull(loaderView) { "No view attached to ${javaClass.simpleName}" }.provideContext()

    protected fun restartLoader() {
        loaderView?.provideLoaderManager()?.restartLoader(getLoaderId(), null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<T> = getLoader()

    override fun onLoadFinished(loader: Loader<T>, data: T) {
        loaderView?.onDataLoaded(data)
    }

    /**
     * The loader keeps no data of its own, so there is nothing to release.
     */
    override fun onLoaderReset(loader: Loader<T>) = Unit
}
