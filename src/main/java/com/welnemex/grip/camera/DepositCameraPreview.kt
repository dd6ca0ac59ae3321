package com.welnemex.grip.camera

import android.content.Context
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.view.View

/**
 * The camera preview of the check capture screen: the check is framed in what shows of the preview
 * on screen, which its parent may crop (see [CameraPreviewAspectView]).
 */
@Suppress("DEPRECATION")
class DepositCameraPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseCameraPreview(context, attrs) {

    /** The part of a picture of [pictureSize] that showed on screen, in the picture's coordinates. */
    fun viewportIn(pictureSize: Camera.Size): Rect {
        val whole = Rect(0, 0, pictureSize.width, pictureSize.height)
        val parent = parent as? View ?: return whole
        if (width == 0 || height == 0) return whole
        val shown = Rect(0, 0, width, height)
        if (!shown.intersect(-left, -top, parent.width - left, parent.height - top)) return whole
        return Rect(
            shown.left * pictureSize.width / width,
            shown.top * pictureSize.height / height,
            shown.right * pictureSize.width / width,
            shown.bottom * pictureSize.height / height,
        )
    }
}
