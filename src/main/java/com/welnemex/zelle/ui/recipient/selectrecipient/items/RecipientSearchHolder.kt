/*
 * Passes the search field's text to a callback, keeping at most one TextWatcher attached.
 * Rebinding the holder therefore replaces the earlier listener instead of adding a second one.
 */
package com.welnemex.zelle.ui.recipient.selectrecipient.items

import android.text.Editable
import android.text.TextWatcher
import com.welnemex.android.common.ui.CustomViewBindingRecyclerHolder
import com.welnemex.zelle.ui.databinding.ZelleItemRecipientSearchBinding

/** The search field's row: one listener at a time hears the term as it is typed. */
internal class RecipientSearchHolder : CustomViewBindingRecyclerHolder<ZelleItemRecipientSearchBinding>() {
    private var watcher: TextWatcher? = null

    fun setSearchTermChangeListener(listener: ((String) -> Unit)?) {
        // The old watcher is removed first; otherwise a rebound holder would call both the old and
        // the new listener.
        watcher?.let { views.searchTerm.removeTextChangedListener(it) }
        // A null listener leaves no watcher, which simply detaches the field.
        watcher = listener?.let {
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                /**
                 * Only the after-change event is reported, and a null Editable is passed on as "".
                 */
                override fun afterTextChanged(s: Editable?) = it(s?.toString().orEmpty())
            }
        }
        watcher?.let { views.searchTerm.addTextChangedListener(it) }
    }
}
