/*
 * Holds a quick action row's root view and its label view, both looked up by id in bindView;
 * neither lateinit field may be read before then.
 */
package com.welnemex.android.dashboard.presentation.account

import android.view.View
import android.widget.TextView
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.dashboard.R

/** The quick action's whole row view and its label. */
class QuickActionHolder : RecyclerHolder() {
    lateinit var view: View
    lateinit var text: TextView

    override fun bindView(itemView: View) {
        view = itemView
        text = itemView.findViewById(R.id.quick_action_text)
    }
}
