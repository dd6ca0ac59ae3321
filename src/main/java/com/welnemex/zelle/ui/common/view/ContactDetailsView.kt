/*
 * A horizontal row for one contact: an avatar, a name, a token and an optional trailing icon. The
 * avatar setters pass through to AvatarView, and each other setter fills one child.
 */
package com.welnemex.zelle.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.welnemex.zelle.ui.R

/** A contact's row: avatar, name, token (phone or email) and an optional icon at the end. */
class ContactDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val avatar: AvatarView
    private val name: TextView
    private val token: TextView
    private val icon: ImageView

    init {
        // Set here rather than in the layout, so the children that inflate adds lie side by side
        // and are centred vertically.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.zelle_contact_details_view, this)
        avatar = findViewById(R.id.contact_avatar)
        name = findViewById(R.id.contact_name)
        token = findViewById(R.id.contact_token)
        icon = findViewById(R.id.contact_icon)
    }

    fun setInitials(initials: String) = avatar.setInitials(initials)

    fun setImage(url: String) = avatar.setImage(url)

    /** 0 hides the icon. */
    fun setIcon(@DrawableRes resId: Int) {
        icon.setImageResource(resId)
        // GONE rather than INVISIBLE, so a missing icon gives its space to the name and token.
        icon.visibility = if (resId == 0) GONE else VISIBLE
    }

    fun setName(text: String) {
        name.text = text
    }

    fun setToken(text: String) {
        token.text = text
    }
}
