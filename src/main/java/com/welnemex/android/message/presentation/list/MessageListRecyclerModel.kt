/*
 * Binds one message-list row from values worked out before binding. These values are the selection
 * state, the click and long-click callbacks that carry the row's id, the themed texts, the unread
 * badge and the icon. The icon view is first resized from dp. One branch of
 * MessageListItemIcon.fold then fills it, and an optional tint is applied last, so the tint
 * overrides whatever that branch set. A second avatar view is shown only when additionalParties is
 * present.
 */
package com.welnemex.android.message.presentation.list

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import com.bumptech.glide.Glide
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.setThemedIcon
import com.welnemex.android.common.ui.setThemedText
import com.welnemex.android.message.databinding.RowMessageListBinding
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.common.format.UiFormattingUtils

/**
 * One row of the message center: the icon (a tinted drawable, a theme drawable or an agent's
 * avatar), title, preview, date and the unread badge.
 */
data class MessageListRecyclerModel(
    private val listItemId: MessageListItemId,
    private val clickListener: (MessageListItemId) -> Unit,
    private val longClickListener: ((MessageListItemId) -> Unit)?,
    private val selected: Boolean,
    private val contact: ThemedText,
    private val message: ThemedText,
    private val unreadValue: String?,
    private val iconColor: Int?,
    private val iconSize: Float,
    private val icon: MessageListItemIcon,
    private val additionalParties: Author?,
    private val date: ThemedText,
) : ViewBindingRecyclerModel<RowMessageListBinding>(RowMessageListBinding::inflate) {

    /**
     * super.bind runs first. After that, every view is written on each bind, because a holder is
     * reused for other rows.
     */
    override fun bind(holder: ViewBindingRecyclerHolder<RowMessageListBinding>) {
        super.bind(holder)
        holder.views.apply {
            root.isSelected = selected
            root.setOnClickListener { clickListener(listItemId) }
            // A null listener clears the one left from an earlier bind of this holder. When a
            // listener is set, it returns true, so the long click is consumed and no plain click
            // follows.
            root.setOnLongClickListener(longClickListener?.let { listener -> View.OnLongClickListener { listener(listItemId); true } })
            contact.setThemedText(this@MessageListRecyclerModel.contact)
            message.setThemedText(this@MessageListRecyclerModel.message)
            date.setThemedText(this@MessageListRecyclerModel.date)
            // A null unreadValue hides the badge completely instead of showing an empty badge.
            unread.visibility = if (unreadValue == null) View.GONE else View.VISIBLE
            unread.text = unreadValue
            // iconSize is in dp and is converted to pixels for this display. For example, 40 dp at
            // density 2.0 gives 80 px; toInt drops any fraction.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, root.resources.displayMetrics).toInt()
            icon.layoutParams = icon.layoutParams.apply {
                width = size
                height = size
            }
            // fold runs the branch that matches the kind of icon. The attribute branch and the
            // avatar branch clear any tint left from a reused row; the themed-icon branch leaves
            // tinting to setThemedIcon.
            this@MessageListRecyclerModel.icon.fold(
                { attr ->
                    val typedValue = TypedValue()
                    // The final true makes resolveAttribute follow references until it reaches the
                    // drawable's resource id.
                    root.context.theme.resolveAttribute(attr, typedValue, true)
                    icon.setImageResource(typedValue.resourceId)
                    icon.imageTintList = null
                },
                { themedIcon -> icon.setThemedIcon(themedIcon) },
                { agent ->
                    icon.imageTintList = null
                    UiFormattingUtils.loadAgentAvatarIntoImageView(Glide.with(icon), agent, icon)
                },
            )
            // This runs after fold, so a requested tint, resolved from a theme color attribute,
            // replaces whatever tint the branch left.
            iconColor?.let { icon.imageTintList = ColorStateList.valueOf(root.context.getColorIntFromAttr(it)) }
            additionalParty.visibility = if (additionalParties == null) View.GONE else View.VISIBLE
            // The avatar is loaded only when present; when it is null, the view is only hidden.
            additionalParties?.let { UiFormattingUtils.loadAgentAvatarIntoImageView(Glide.with(additionalParty), it, additionalParty) }
        }
    }
}
