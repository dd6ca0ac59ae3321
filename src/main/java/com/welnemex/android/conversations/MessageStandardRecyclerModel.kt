/*
 * Binds a MessageStandardItem onto a recycled list row and releases it again. bind fills in the
 * title, accessibility description, typeface and date, and attaches the click callback. It then
 * picks the main image by folding the item's icon variant and shows or hides the second-agent
 * avatar. unbind removes the listener and cancels both image requests so the holder can be reused.
 */
package com.welnemex.android.conversations

import android.content.res.ColorStateList
import android.view.View
import arrow.core.Some
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.getDrawableFromAttr
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setThemedText
import com.welnemex.conversations.common.format.UiFormattingUtils

data class MessageStandardRecyclerModel(
  val clickListener: (MessageStandardItem) -> Unit,
  val item: MessageStandardItem
) : RecyclerModel<MessageStandardViewHolder>() {

  override fun getDefaultLayout() = R.layout.view_recent_message_standard_list_row

  override fun createNewHolder() = MessageStandardViewHolder()

  override fun bind(holder: MessageStandardViewHolder) {
    super.bind(holder)
    //bind layout
    val context = holder.itemView.context

    holder.messageTitle.text = item.title.provideString(context)
    holder.messageTitle.contentDescription = item.accessibleText.provideString(context)
    holder.messageTitle.typeface = item.titleTypeFace
    holder.messageDate.setThemedText(item.dateText)
    holder.itemView.setOnClickListener {
      clickListener(item)
    }
    // Pending loads from whatever item this holder showed before are cancelled first, so a late
    // image cannot land on this row.
    holder.iconRequestManager.clear(holder.messageIcon)
    holder.additionalIconRequestManager.clear(holder.additionalIcon)
    // Only the icon branch tints the view with iconColor. The other two branches clear any tint
    // left by a previous icon row, since the theme drawable or avatar would otherwise be
    // recolored.
    item.icon.fold(
      attr = { attr ->
        holder.iconRequestManager.clear(holder.messageIcon)
        holder.iconRequestManager.load(holder.messageIcon.context.getDrawableFromAttr(attr.attr))
          .circleCrop()
          .into(holder.messageIcon)
        holder.messageIcon.clearImageColor()
      },
      icon = { icon ->
        holder.messageIcon.setImageResource(icon.drawableRes)
        holder.messageIcon.setImageColor(ColorStateList.valueOf(context.getColorIntFromAttr(item.iconColor)))
      },
      agent = { agent ->
        holder.messageIcon.clearImageColor()
        UiFormattingUtils.loadAgentAvatarIntoImageView(holder.iconRequestManager, agent, holder.messageIcon)
      }
    )
    // The layout, image and border are shown together only when a second agent exists.
    holder.additionalIconLayout.visibility = if (item.additionalIcon.isDefined()) View.VISIBLE else View.GONE
    holder.additionalIcon.visibility = if (item.additionalIcon.isDefined()) View.VISIBLE else View.GONE
    holder.additionalIconBorder.visibility = if (item.additionalIcon.isDefined()) View.VISIBLE else View.GONE
    // With no second agent nothing is loaded, because the image was already cleared above and is
    // now hidden.
    when (val agent = item.additionalIcon) {
      is Some -> {
        UiFormattingUtils.loadAgentAvatarIntoImageView(holder.additionalIconRequestManager, agent.value, holder.additionalIcon)
      }
      else -> {}
    }
  }

  override fun unbind(holder: MessageStandardViewHolder) {
    super.unbind(holder)
    holder.itemView.setOnClickListener(null)
    holder.iconRequestManager.clear(holder.messageIcon)
    holder.additionalIconRequestManager.clear(holder.additionalIcon)
  }

}
