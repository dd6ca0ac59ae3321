package com.welnemex.grip.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Turns a picture the camera took of one piece of [DATA] (a check side, say) into the images kept
 * for it, using what [CAMERA_INFO] tells of the camera; the outcome goes to [ImageCallbacks]. The
 * images are files, named by file URIs.
 */
abstract class ImagePostProcessor<DATA, CAMERA_INFO> {
    interface ImageCallbacks {
        fun onImageProcessed()
        fun onInvalidImage(errorMessage: String)
    }

    abstract fun processImage(imageData: ByteArray, data: DATA, cameraInfo: CAMERA_INFO, listener: ImageCallbacks)

    /** Stops the processing under way; its callbacks are not called. */
    abstract fun recycle()

    /** The image at [uri], or null when there is none. */
    protected fun loadBitmap(uri: Uri?): Bitmap? =
        uri?.path?.let(::File)?.takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.path) }

    @Throws(IOException::class)
    protected fun writeBitmap(bitmap: Bitmap, uri: Uri, type: ImageTypeConfig) {
        val file = File(uri.path ?: throw IOException("Not a file: $uri"))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(type.format, type.quality, out)) throw IOException("Could not write $uri")
        }
    }
}
