/*
 * A round avatar that shows either initials or a picture loaded from a URL. Each setter shows its
 * own child view and hides the other.
 */
package com.welnemex.zelle.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.welnemex.zelle.ui.R

/** A person's round avatar: their initials, or the picture at a URL. */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val initials: TextView
    private val image: ImageView

    init {
        // Attaches the layout's views to this frame, so both lookups below find them.
        inflate(context, R.layout.zelle_avatar_view, this)
        initials = findViewById(R.id.avatar_initials)
        image = findViewById(R.id.avatar_image)
    }

    fun setInitials(text: String) {
        initials.text = text
        initials.isVisible = true
        image.isVisible = false
    }

    fun setImage(url: String) {
        image.isVisible = true
        initials.isVisible = false
        // Glide ties the request to the lifecycle of this view's host and crops the picture to a
        // circle.
        Glide.with(this).load(url).circleCrop().into(image)
    }
}
