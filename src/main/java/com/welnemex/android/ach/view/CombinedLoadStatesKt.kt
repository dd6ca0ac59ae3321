package com.welnemex.android.ach.view

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter

// Initial refresh is loading
internal val CombinedLoadStates?.isInitialLoadingState: Boolean
    get() = this?.source?.refresh is LoadState.Loading

// Initial refresh failed
internal val CombinedLoadStates?.isInitialErrorState: Boolean
    get() = this?.source?.refresh is LoadState.Error

// Empty list with no loading errors
internal val Pair<CombinedLoadStates?, PagingDataAdapter<*, *>>.isListEmpty: Boolean
    get() = first?.refresh is LoadState.NotLoading && second.itemCount == 0
