package com.welnemex.android.dashboard.view

import android.content.Context

data class DashboardDisplayConfiguration(
    val deviceDisplayWidth: Int,
    val horizontalSpacing: Int,
    val accountColumnCount: Int,
    val dashboardColumnCount: Int,
    val inlinedQuickActionsColumnCount: Int
) {
    /**
     * Multipane means more than one dashboard column.
     */
    val isMultipane = dashboardColumnCount > 1

    /**
     * Example at 1dp = 1px: width 400, spacing 16, 4 actions gives (400 - 32 - 24) / 4 = 86,
     * within 80..122. With 8 actions, 312 / 8 = 39 falls back to 80. numberOfQuickActions must be
     * positive, since zero divides by zero.
     */
    fun calculateQuickActionWidth(context: Context, numberOfQuickActions: Int): Int {
        val dipsToPixelsConverter = DipsConverter(context)

        val spaceBetweenQuickActionsInPixels = dipsToPixelsConverter(8)
        val minQuickActionWidthInPixels = dipsToPixelsConverter(80)
        val maxQuickActionWidthInPixels = dipsToPixelsConverter(122)
        val range = minQuickActionWidthInPixels..maxQuickActionWidthInPixels

        // horizontalSpacing is doubled because it applies to both sides. N actions have N - 1 gaps
        // between them.
        val remainingWidthAfterSpacersRemoved =
            deviceDisplayWidth - horizontalSpacing * 2 - spaceBetweenQuickActionsInPixels * (numberOfQuickActions - 1)

        // Width for each quick action if remaining width is divided by number of quick actions
        val fullWidthSplitAmongQuickActionsInPixels =
            remainingWidthAfterSpacersRemoved / numberOfQuickActions

        // Only use a proposed width if it is a reasonable size, otherwise just use min width
        // If the device has a large display, the proposed width will be too large so we use min width.
        return if (fullWidthSplitAmongQuickActionsInPixels in range) {
            fullWidthSplitAmongQuickActionsInPixels
        } else {
            minQuickActionWidthInPixels
        }
    }

}
