package com.welnemex.grip.manager

import android.hardware.Camera

/**
 * Hands the capture screens the device's back camera and takes it back. Under Robolectric the
 * device is the framework's own camera stand-in, whose pictures are empty.
 */
@Suppress("DEPRECATION")
class CameraManager {
    /** The back camera, or null when it can't be had (none, or another app holds it). */
    fun open(): Camera? = try {
        Camera.open()
    } catch (e: RuntimeException) {
        null
    }

    fun release(camera: Camera) {
        camera.stopPreview()
        camera.release()
    }
}
