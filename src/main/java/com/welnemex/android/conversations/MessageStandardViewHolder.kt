/*
 * Looks up the views of one message row once in bindView and keeps them in lateinit fields. It
 * also holds two Glide request managers obtained from the row's view. Reading any field before
 * bindView has run throws.
 */
package com.welnemex.android.conversations

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder

/** The views of one row of the message list: icon, second agent's icon, title and date. */
class MessageStandardViewHolder : RecyclerHolder() {
    lateinit var itemView: View
    lateinit var messageTitle: TextView
    lateinit var messageDate: TextView
    lateinit var messageIcon: ImageView
    lateinit var additionalIcon: ImageView
    lateinit var additionalIconLayout: View
    lateinit var additionalIconBorder: View
    lateinit var iconRequestManager: RequestManager
    lateinit var additionalIconRequestManager: RequestManager

    override fun bindView(itemView: View) {
        this.itemView = itemView
        // Each lookup is forced non-null, so a layout without one of these ids fails here rather
        // than later when the row is filled.
        messageTitle = itemView.findViewById<TextView>(R.id.message_title)!!
        messageDate = itemView.findViewById<TextView>(R.id.message_date)!!
        messageIcon = itemView.findViewById<ImageView>(R.id.message_icon)!!
        additionalIcon = itemView.findViewById<ImageView>(R.id.message_additional_icon)!!
        additionalIconLayout = itemView.findViewById<View>(R.id.message_additional_icon_layout)!!
        additionalIconBorder = itemView.findViewById<View>(R.id.message_additional_icon_border)!!
        // Both managers come from the row's view, so Glide ties their requests to the lifecycle of
        // the screen that holds that view.
        iconRequestManager = Glide.with(itemView)
        additionalIconRequestManager = Glide.with(itemView)
    }
}
