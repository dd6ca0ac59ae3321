/*
 * Binds a SearchContact into the contact details view of one grid row, which always fills the
 * whole grid width. Name and token come from StringProvider values, resolved with the view's
 * context at bind time. A tap on the row passes the underlying Contact to the caller.
 */
package com.welnemex.zelle.ui.recipient.selectrecipient.items

import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_AvatarUrl
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_InitialsProvider
import com.welnemex.zelle.ui.databinding.ZelleItemSearchContactBinding

internal data class SearchContactModel(
  private val contact: SearchContact,
  private val onContactClickListener: ((Contact) -> Unit),
) : ViewBindingRecyclerModel<ZelleItemSearchContactBinding>(
  ZelleItemSearchContactBinding::inflate
) {

  override fun bind(holder: ViewBindingRecyclerHolder<ZelleItemSearchContactBinding>) {
    val contactDetails = holder.views.contactDetails
    // Only the initials and image-URL avatar states are handled here; each sets the avatar in its
    // own way.
    when (val avatar = contact.avatar) {
      is AvatarViewState_InitialsProvider -> contactDetails.setInitials(avatar.value.provideString(contactDetails.context))
      is AvatarViewState_AvatarUrl -> contactDetails.setImage(avatar.value)
    }

    // A null icon is passed on as resource id 0.
    contactDetails.setIcon(contact.icon ?: 0)
    contactDetails.setName(contact.name.provideString(contactDetails.context))
    contactDetails.setToken(contact.token.provideString(contactDetails.context))

    // The callback gets the wrapped Contact, not the SearchContact that holds it.
    holder.views.root.setOnClickListener { onContactClickListener.invoke(contact.contact) }

  }

  /**
   * Clearing the click listener stops a recycled row from reporting taps for this model's contact.
   */
  override fun unbind(holder: ViewBindingRecyclerHolder<ZelleItemSearchContactBinding>) {
    super.unbind(holder)
    holder.views.root.setOnClickListener(null)
  }

  /**
   * Takes the full row of the grid.
   */
  override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

}
