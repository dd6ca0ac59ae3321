/*
 * Pairs a string-resource label with the click listener for a snackbar action.
 */
package com.welnemex.android.common.ui

import android.view.View
import androidx.annotation.StringRes

data class SnackbarAction(
    @StringRes val textResId: Int,
    val listener: View.OnClickListener
)
