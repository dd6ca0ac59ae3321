package com.welnemex.grip.camera

import android.graphics.Bitmap

/** The file format a processed image is written in, and its compression quality. */
sealed class ImageTypeConfig(val format: Bitmap.CompressFormat, val quality: Int) {
    object Png : ImageTypeConfig(Bitmap.CompressFormat.PNG, 100)

    class Jpeg(quality: Int) : ImageTypeConfig(Bitmap.CompressFormat.JPEG, quality)
}
