package com.welnemex.grip.camera

/**
 * Readies a picture the camera took for its [ImagePostProcessor], using what [CAMERA_INFO] tells of
 * the camera; the preview runs each picture through it before handing it on.
 */
interface ImagePreProcessor<CAMERA_INFO> {
    fun process(imageData: ByteArray, cameraInfo: CAMERA_INFO): ByteArray

    /** Frees what the processing keeps between pictures. */
    fun recycle()
}
