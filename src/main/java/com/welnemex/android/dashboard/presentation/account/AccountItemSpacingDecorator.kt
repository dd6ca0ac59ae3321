package com.welnemex.android.dashboard.presentation.account

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts the same border, in pixels, on every side of each account item. */
class AccountItemSpacingDecorator(private val border: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(border, border, border, border)
    }
}
