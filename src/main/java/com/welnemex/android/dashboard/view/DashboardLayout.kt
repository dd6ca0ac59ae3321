package com.welnemex.android.dashboard.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.dashboard.R

/**
 * Phones show one column of cards and one account at a time; tablets two of each. Quick actions
 * sit four to a row when inlined.
 */
fun calculateDashboardDisplayConfiguration(context: Context): DashboardDisplayConfiguration {
    val dips = DipsConverter(context)
    val columns = if (context.resources.getBoolean(R.bool.is_tablet_view)) 2 else 1
    return DashboardDisplayConfiguration(
        deviceDisplayWidth = context.resources.displayMetrics.widthPixels,
        horizontalSpacing = dips(HORIZONTAL_SPACING_DP),
        accountColumnCount = columns,
        dashboardColumnCount = columns,
        inlinedQuickActionsColumnCount = INLINED_QUICK_ACTIONS_COLUMNS,
    )
}

private const val HORIZONTAL_SPACING_DP = 16
private const val INLINED_QUICK_ACTIONS_COLUMNS = 4

/**
 * The card grid inside the dashboard's scroll view: it lays out every card and leaves scrolling
 * to the scroll view.
 */
class DashboardLayoutManager(context: Context, columnCount: Int) : GridLayoutManager(context, columnCount) {
    override fun canScrollVertically(): Boolean = false
}

/** An 8 dp gap around each card; the outer columns keep their edges flush with the guidelines. */
class DashboardSpacingDecorator(
    private val dashboardColumnCount: Int,
    context: Context,
) : RecyclerView.ItemDecoration() {
    private val spacing = DipsConverter(context)(SPACING_DP)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % dashboardColumnCount
        outRect.left = column * spacing / dashboardColumnCount
        outRect.right = spacing - (column + 1) * spacing / dashboardColumnCount
        outRect.bottom = spacing
    }

    private companion object {
        const val SPACING_DP = 8
    }
}

/**
 * Reports the horizontal list's page after each draw: the index of the first fully shown item,
 * the number of pages and the list itself. Each item is one page.
 */
class PagingDecoration(
    private val onPageChanged: (currentPageIndex: Int, totalPages: Int, recyclerView: RecyclerView) -> Unit,
) : RecyclerView.ItemDecoration() {
    private var lastPage = -1
    private var lastTotal = -1

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        val total = parent.adapter?.itemCount ?: 0
        val page = layoutManager.findFirstCompletelyVisibleItemPosition()
            .takeIf { it != RecyclerView.NO_POSITION }
            ?: layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        if (page != lastPage || total != lastTotal) {
            lastPage = page
            lastTotal = total
            onPageChanged(page, total, parent)
        }
    }
}

/** A row of dots, one per page, with the current page's dot filled in. */
class CirclePagingIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    var currentPageIndex: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var totalPages: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val selected = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColorIntFromAttr(R.attr.body_text_theme_color)
    }
    private val unselected = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColorIntFromAttr(R.attr.divider_alternative_color)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (totalPages <= 0) return
        val radius = height / 4f
        val step = width.toFloat() / totalPages
        for (page in 0 until totalPages) {
            canvas.drawCircle(step * page + step / 2, height / 2f, radius, if (page == currentPageIndex) selected else unselected)
        }
    }
}
