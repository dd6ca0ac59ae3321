package com.welnemex.android.common.ui

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.utils.DispatcherProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

/**
 * A [MutableLiveData] that always holds a value, so [getValue] never returns null.
 */
class NonNullMutableLiveData<T : Any>(initialValue: T) : MutableLiveData<T>(initialValue) {

    override fun getValue(): T = super.getValue()!!

    /** Replaces the value with what [update] makes of the current one. */
    @MainThread
    fun update(update: (T) -> T) {
        value = update(value)
    }

    /** Replaces the value with what [update] makes of the current one, used as receiver. */
    @MainThread
    fun applyUpdate(update: T.() -> T) {
        value = value.update()
    }
}

/**
 * A [MutableLiveData] for one-off events: each value set is delivered once, to one observer, and
 * is not delivered again when an observer re-subscribes (after a configuration change, say).
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Sends the event without a value, for events of type Unit. */
    @MainThread
    fun call() {
        value = null
    }

    /** Observes only the events that carry a value. */
    @MainThread
    fun observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
        observe(owner) { value -> value?.let(observer) }
    }
}

/**
 * A [ViewModelProvider.Factory] that makes its view model with [create].
 */
inline fun <VM : ViewModel> viewModelFactory(crossinline create: () -> VM): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }

/**
 * Collects this flow on the io dispatcher for as long as [viewModel] lives, and hands each value to
 * [onEach] on the ui dispatcher.
 */
fun <T> Flow<T>.observeWithViewModel(
    viewModel: ViewModel,
    dispatchers: DispatcherProvider,
    onEach: suspend (T) -> Unit,
): Job = flowOn(dispatchers.io)
    .onEach(onEach)
    .launchIn(viewModel.viewModelScope + dispatchers.ui)

@JvmName("observeFlowWithViewModel")
fun <T> observeWithViewModel(
    flow: Flow<T>,
    viewModel: ViewModel,
    dispatchers: DispatcherProvider,
    onEach: suspend (T) -> Unit,
): Job = flow.observeWithViewModel(viewModel, dispatchers, onEach)
