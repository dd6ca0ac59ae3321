package com.welnemex.conversations.common.util

import android.view.View
import com.google.android.material.appbar.AppBarLayout

/** Fades the bar in or out; a fully transparent bar is also hidden so it takes no touches. */
fun AppBarLayout.updateAlphaVisibility(alpha: Float) {
    this.alpha = alpha
    visibility = if (alpha == 0f) View.INVISIBLE else View.VISIBLE
}
