package com.welnemex.conversations.common.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** A ViewModel holding one view state that always has a value. */
abstract class BaseViewModel<VS : Any>(initialViewState: VS) : ViewModel() {
    private val mutableViewState = MutableStateFlow(initialViewState)

    val viewState: StateFlow<VS> = mutableViewState

    protected fun updateViewState(update: (VS) -> VS) {
        mutableViewState.update(update)
    }
}
