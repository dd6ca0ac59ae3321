package com.welnemex.android.common.ui.recyclerview

import android.view.View
import android.widget.TextView
import com.welnemex.android.common.ui.R

/** The row shown while a process loads: a spinner and [progressLabel]. */
class ProcessLoadingHolder : RecyclerHolder() {
    lateinit var progressLabel: TextView

    override fun bindView(itemView: View) {
        progressLabel = itemView.findViewById<TextView>(R.id.progress_label)!!
    }
}
