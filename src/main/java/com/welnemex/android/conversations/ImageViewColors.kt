package com.welnemex.android.conversations

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/** Tints the icon; clearImageColor shows an image (a photo, a logo) in its own colours. */
fun ImageView.setImageColor(color: ColorStateList) = ImageViewCompat.setImageTintList(this, color)

fun ImageView.clearImageColor() = ImageViewCompat.setImageTintList(this, null)
