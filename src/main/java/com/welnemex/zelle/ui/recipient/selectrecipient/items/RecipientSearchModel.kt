/*
 * Draws the search row at the top of the recipient grid. bind() writes the current term into the
 * holder's text field and shows the clear icon only when there is text. Typed edits are routed to
 * onSearchChangeListener and icon taps to onSearchClearClickListener. The row always fills the
 * whole grid width.
 */
package com.welnemex.zelle.ui.recipient.selectrecipient.items

import android.view.View
import com.welnemex.android.common.ui.CustomViewBindingRecyclerModel
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.EditTextSyntax
import com.welnemex.zelle.ui.databinding.ZelleItemRecipientSearchBinding

internal data class RecipientSearchModel(
  private val term: String,
  private val onSearchChangeListener: (term: String) -> Unit,
  private val onSearchClearClickListener: () -> Unit,
  ) : CustomViewBindingRecyclerModel<ZelleItemRecipientSearchBinding, RecipientSearchHolder>(ZelleItemRecipientSearchBinding::inflate),
  EditTextSyntax {

  override fun createNewHolder(): RecipientSearchHolder {
    return RecipientSearchHolder()
  }

  override fun bind(holder: RecipientSearchHolder) {
    super.bind(holder)
    // Unregister before setting text with setTextIfChanged()
    holder.setSearchTermChangeListener(null)

    holder.views.searchTerm.setTextIfChanged(term)
    holder.views.searchTerm.hint = holder.views.searchTerm.context.getString(R.string.zelle_name_mobile_or_email)
    // The listener is attached only after the text has been written, so text that comes from the
    // model is not sent back as if the user had typed it.
    holder.setSearchTermChangeListener { onSearchChangeListener(it) }

    // Any blank term, such as "" or "   ", hides the clear icon, so whitespace alone cannot be
    // cleared from here.
    holder.views.actionIcon.visibility = if (term.isBlank()) View.GONE else View.VISIBLE
    holder.views.actionIcon.setImageResource(R.drawable.icon_close_24)
    holder.views.actionIcon.setOnClickListener{ onSearchClearClickListener() }
    holder.views.actionIcon.contentDescription = holder.views.actionIcon.context.getString(R.string.zelle_clear_search)
  }

  /**
   * Detaching the change listener stops a recycled holder from sending later edits to this model's
   * callback.
   */
  override fun unbind(holder: RecipientSearchHolder) {
    super.unbind(holder)
    holder.setSearchTermChangeListener(null)
    holder.views.root.setOnClickListener(null)
  }

  /**
   * Takes the full row of the grid.
   */
  override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

}
