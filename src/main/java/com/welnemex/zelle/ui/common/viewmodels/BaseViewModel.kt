package com.welnemex.zelle.ui.common.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.welnemex.android.common.ui.NonNullMutableLiveData

/**
 * A view model holding its screen's state as [modelState] and showing it to the view, through the
 * view-state interface [V] that the model state implements, as [viewState].
 */
abstract class BaseViewModel<M : V, V : Any> : ViewModel() {
    abstract val modelState: NonNullMutableLiveData<M>

    val viewState: LiveData<V> by lazy { modelState.map<M, V> { it }.distinctUntilChanged() }

    protected fun updateModelState(update: (M) -> M) = modelState.update(update)
}
