package com.welnemex.grip.loader

import android.content.Context
import androidx.loader.content.AsyncTaskLoader

/**
 * Loads its data in the background from a [DataProvider] and keeps the last result, which it
 * hands back at once when loading starts again.
 */
class DataProvidedLoader<T>(
    context: Context,
    private val dataProvider: DataProvider<T>,
) : AsyncTaskLoader<T>(context) {

    interface DataProvider<T> {
        fun provideData(): T
    }

    private var data: T? = null
    private var hasData = false

    override fun loadInBackground(): T = dataProvider.provideData()

    override fun deliverResult(data: T?) {
        this.data = data
        hasData = true
        super.deliverResult(data)
    }

    override fun onStartLoading() {
        @Suppress("UNCHECKED_CAST")
        if (hasData) deliverResult(data as T)
        if (takeContentChanged() || !hasData) forceLoad()
    }

    override fun onStopLoading() {
        cancelLoad()
    }

    override fun onReset() {
        onStopLoading()
        data = null
        hasData = false
    }
}
