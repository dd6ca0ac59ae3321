/*
 * Lets a fragment build its view from Compose by wrapping the given composable in a new
 * ComposeView.
 */
package com.welnemex.android.common.ui

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

fun Fragment.composeContent(
    content: @Composable () -> Unit,
): View {
    // This throws if the fragment is not attached to a context, so call it from onCreateView or
    // later.
    val context = requireContext()

    val view = ComposeView(context)
    view.setContent { content() }

    return view
}
