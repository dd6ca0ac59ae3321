/*
 * Exposes non-null LiveData to Compose as plain state.
 */
package com.welnemex.android.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState

/**
 * The current value seeds the state, so it is never null.
 */
@Composable
fun <T : Any> NonNullMutableLiveData<T>.observedState(): T = observeAsState(value).value
