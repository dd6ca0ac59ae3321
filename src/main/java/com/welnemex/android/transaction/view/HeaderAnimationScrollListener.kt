package com.welnemex.android.transaction.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Slides [header] up out of sight while [list] scrolls down, and back while it scrolls up or
 * reaches its top, taking [duration] milliseconds.
 */
class HeaderAnimationScrollListener(
    private val list: RecyclerView,
    private val header: View,
    private val layoutManager: LinearLayoutManager,
    private val duration: Long,
) : RecyclerView.OnScrollListener() {
    private var shown = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when {
            dy < 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == 0 -> showHeader()
            dy > 0 && list.canScrollVertically(1) -> hideHeader()
        }
    }

    fun showHeader() {
        if (shown) return
        shown = true
        header.animate().translationY(0f).setDuration(duration).start()
    }

    private fun hideHeader() {
        if (!shown) return
        shown = false
        header.animate().translationY(-header.height.toFloat()).setDuration(duration).start()
    }
}
