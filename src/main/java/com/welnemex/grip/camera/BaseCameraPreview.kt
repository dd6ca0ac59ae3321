package com.welnemex.grip.camera

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.welnemex.grip.manager.CameraManager

/**
 * The back camera's live preview on a surface; a tap on it takes the picture, which goes to
 * [Callbacks.onPictureTaken] as JPEG bytes. The preview runs while the surface exists.
 */
@Suppress("DEPRECATION")
abstract class BaseCameraPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    interface Callbacks {
        fun onPictureTaken(data: ByteArray)
        fun onPictureFailed()
        fun onNoValidPictureSizes()
        fun onCameraNotOpened()
        fun onCameraServiceFailure()
    }

    /** Reads what the post-processing of a picture needs from the camera the preview used. */
    interface CameraAdjuster<CAMERA_INFO> {
        fun getCameraInfo(preview: BaseCameraPreview): CAMERA_INFO
    }

    var callbacks: Callbacks? = null

    protected var camera: Camera? = null
        private set

    private var previewing = false

    private var cameraManager: CameraManager? = null
    private var cameraAdjuster: CameraAdjuster<*>? = null
    private var preProcessor: ImagePreProcessor<*>? = null

    init {
        holder.addCallback(this)
    }

    /** The size the preview runs at, or null while no camera is open. */
    val previewSize: Camera.Size?
        get() = camera?.parameters?.previewSize

    /** The size pictures are taken at, or null while no camera is open. */
    val pictureSize: Camera.Size?
        get() = camera?.parameters?.pictureSize

    /**
     * The camera comes from [cameraManager]; each picture goes through [preProcessor], with what
     * [cameraAdjuster] reads of the camera, before it reaches [Callbacks.onPictureTaken].
     */
    fun <CAMERA_INFO> initializeCamera(
        cameraManager: CameraManager,
        cameraAdjuster: CameraAdjuster<CAMERA_INFO>,
        preProcessor: ImagePreProcessor<CAMERA_INFO>,
    ) {
        this.cameraManager = cameraManager
        this.cameraAdjuster = cameraAdjuster
        this.preProcessor = preProcessor
    }

    @Suppress("UNCHECKED_CAST")
    fun <CAMERA_INFO> getCameraAdjuster(): CameraAdjuster<CAMERA_INFO> =
        checkNotNull(cameraAdjuster) { "initializeCamera was not called" } as CameraAdjuster<CAMERA_INFO>

    fun recyclePreProcessor() {
        preProcessor?.recycle()
    }

    private fun <CAMERA_INFO> preProcess(data: ByteArray): ByteArray {
        @Suppress("UNCHECKED_CAST")
        val preProcessor = preProcessor as ImagePreProcessor<CAMERA_INFO>? ?: return data
        return preProcessor.process(data, getCameraAdjuster<CAMERA_INFO>().getCameraInfo(this))
    }

    fun isInValidStateForCapture(): Boolean = camera != null && previewing

    fun onTakePicture() {
        val camera = camera ?: return callbacks?.onPictureFailed() ?: Unit
        previewing = false
        try {
            camera.takePicture(null, null) { data, _ ->
                if (data == null || data.isEmpty()) callbacks?.onPictureFailed() else callbacks?.onPictureTaken(preProcess<Any?>(data))
            }
        } catch (e: RuntimeException) {
            callbacks?.onPictureFailed()
        }
    }

    fun onStopPreview() {
        camera?.stopPreview()
        previewing = false
    }

    fun restartPreview() {
        val camera = camera ?: return
        try {
            camera.setPreviewDisplay(holder)
            camera.startPreview()
            previewing = true
        } catch (e: Exception) {
            callbacks?.onCameraServiceFailure()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera = cameraManager?.open()
        if (camera == null) {
            callbacks?.onCameraNotOpened()
            return
        }
        if (camera!!.parameters.supportedPictureSizes.isNullOrEmpty()) {
            callbacks?.onNoValidPictureSizes()
        }
        restartPreview()
        requestLayout()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) return
        onStopPreview()
        restartPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        onStopPreview()
        camera?.let { cameraManager?.release(it) }
        camera = null
    }
}
