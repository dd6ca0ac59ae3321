/*
 * Adapts the view model's item-click handler into a plain function value that forwards each
 * clicked activity id to it.
 */
package com.welnemex.zelle.ui.activity

import com.welnemex.zelle.core.activity.model.ActivityId

internal class ActivityItemClickedFunction(
    private val model: ActivityOverviewViewModel
) : (ActivityId) -> Unit {
    override fun invoke(p1: ActivityId) = model.onActivityItemClicked(p1)
}
