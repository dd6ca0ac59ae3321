package com.welnemex.grip.transfer

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The steps of a transfer listed one under the other, the newest brought into view.
 */
class TransferProcessContainerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun scrollToLastStep() {
        val count = adapter?.itemCount ?: 0
        if (count > 0) smoothScrollToPosition(count - 1)
    }
}
