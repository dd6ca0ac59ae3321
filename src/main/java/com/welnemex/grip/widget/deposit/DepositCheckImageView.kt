/*
 * Shows one captured side of a check: a full-size image with the side's name at its bottom center.
 * show picks the label and the image's accessibility description through the side's visitor, then
 * hands the uri to the image view to load.
 */
package com.welnemex.grip.widget.deposit

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.welnemex.grip.R
import com.welnemex.grip.util.deposit.CheckSide

/**
 * A captured side of a check, with its side named under it.
 */
class DepositCheckImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val image = UriImageView(context)
    private val sideLabel = TextView(context)

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(sideLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun show(checkSide: CheckSide, uri: Uri?) {
        // The visitor returns a pair of string resources; for example, FRONT gives the label
        // R.string.front and the description R.string.front_of_check_image.
        val (label, description) = checkSide.accept(object : CheckSide.Visitor<Pair<Int, Int>> {
            override fun visitFront() = R.string.front to R.string.front_of_check_image
            override fun visitBack() = R.string.back to R.string.back_of_check_image
        })
        sideLabel.setText(label)
        image.contentDescription = resources.getString(description)
        image.uri = uri
    }
}
