package com.welnemex.grip.util.deposit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.hardware.Camera
import com.welnemex.grip.camera.BaseCameraPreview
import com.welnemex.grip.camera.DepositCameraPreview
import com.welnemex.grip.camera.ImagePreProcessor
import java.io.ByteArrayOutputStream

/** The Vertifi check capture: what its image processing needs to know of the camera. */
@Suppress("DEPRECATION")
object VertifiDepositStrategy {
    object VertifiCameraAdjuster : BaseCameraPreview.CameraAdjuster<VertifiCameraAdjuster.CameraInfo> {
        /**
         * [viewportPhotoRect] is the part of the picture the on-screen frame showed, in the
         * coordinates of the full picture of [pictureSize].
         */
        class CameraInfo(
            @JvmField val viewportPhotoRect: Rect,
            @JvmField val pictureSize: Camera.Size,
        )

        override fun getCameraInfo(preview: BaseCameraPreview): CameraInfo {
            val pictureSize = checkNotNull(preview.pictureSize) { "No camera is open" }
            val viewport = (preview as? DepositCameraPreview)?.viewportIn(pictureSize)
                ?: Rect(0, 0, pictureSize.width, pictureSize.height)
            return CameraInfo(viewport, pictureSize)
        }
    }

    /**
     * Keeps a picture within what the check processing takes: a larger one is scaled down by
     * halves, its proportions kept (the processing maps the viewport by the picture's scale).
     */
    class VertifiImagePreProcessor : ImagePreProcessor<VertifiCameraAdjuster.CameraInfo> {
        private var buffer: ByteArrayOutputStream? = null

        override fun process(imageData: ByteArray, cameraInfo: VertifiCameraAdjuster.CameraInfo): ByteArray {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(imageData, 0, imageData.size, bounds)
            var sampleSize = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
            if (sampleSize == 1) return imageData
            val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size, options) ?: return imageData
            val out = buffer ?: ByteArrayOutputStream(imageData.size / sampleSize).also { buffer = it }
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            bitmap.recycle()
            return out.toByteArray()
        }

        override fun recycle() {
            buffer = null
        }

        private companion object {
            const val MAX_SIDE = 2048
            const val JPEG_QUALITY = 90
        }
    }
}
