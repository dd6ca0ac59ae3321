package com.welnemex.grip.util.deposit

import android.graphics.Rect
import android.hardware.Camera

/** The Vertifi check capture: what its image processing needs to know of the camera. */
object VertifiDepositStrategy {
    object VertifiCameraAdjuster {
        /**
         * [viewportPhotoRect] is the part of the picture the on-screen frame showed, in the
         * coordinates of the full picture of [pictureSize].
         */
        class CameraInfo(
            @JvmField val viewportPhotoRect: Rect,
            @JvmField val pictureSize: Camera.Size,
        )
    }
}
