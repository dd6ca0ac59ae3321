package com.welnemex.zelle.ui.activity

import com.welnemex.zelle.core.activity.model.ActivityId
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable for the bound model's onActivityItemClicked, taking one ActivityId.
 */
internal class ActivityItemClickedFunction(
    model: ActivityOverviewViewModel
) : FunctionReferenceImpl(
    1,
    model,
    ActivityOverviewViewModel::class.java,
    "onActivityItemClicked",
    "onActivityItemClicked(Lcom/welnemex/zelle/core/activity/model/ActivityId;)V",
    0
), (ActivityId) -> Unit {
    /**
     * The receiver is always the model given to the constructor.
     */
    override fun invoke(p1: ActivityId) = (boundReceiver as ActivityOverviewViewModel).onActivityItemClicked(p1)
}
