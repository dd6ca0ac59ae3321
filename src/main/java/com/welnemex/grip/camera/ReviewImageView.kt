package com.welnemex.grip.camera

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.welnemex.grip.R

/**
 * The picture just taken, shown for review with a button to take it again and one to keep it. A
 * cropped image is shown whole; an uncropped photo fills the view. The image is a file, named by a
 * file URI.
 */
class ReviewImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    interface Callbacks {
        fun onRetakeImage()
        fun onConfirmedImage()
    }

    private var callbacks: Callbacks? = null
    private val image = ImageView(context)

    init {
        orientation = VERTICAL
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(Button(context).apply {
            setText(R.string.review_image_retake)
            setOnClickListener { callbacks?.onRetakeImage() }
        })
        addView(Button(context).apply {
            setText(R.string.review_image_confirm)
            setOnClickListener { callbacks?.onConfirmedImage() }
        })
    }

    fun setCallbacks(callbacks: Callbacks?) {
        this.callbacks = callbacks
    }

    fun setImageUri(uri: Uri?, cropped: Boolean) {
        image.scaleType = if (cropped) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        image.setImageBitmap(uri?.path?.let(BitmapFactory::decodeFile))
    }
}
