package com.welnemex.zelle.ui.common.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.welnemex.zelle.ui.ActionBar

interface ZelleActivityCallbacksSyntax {
    /** Shows [actionBar]'s title in the host activity, with the up arrow when it asks for one. */
    fun Fragment.renderActionBar(actionBar: ActionBar) {
        val activity = requireActivity()
        activity.title = actionBar.title
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(actionBar.showBackButton)
    }
}
