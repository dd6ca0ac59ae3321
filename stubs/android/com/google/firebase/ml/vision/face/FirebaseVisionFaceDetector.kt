// Stand-in for Firebase ML Kit face detection (FirebaseVisionFaceDetector, FirebaseVisionFace), which isn't served.
// It hands on to OpenCV's frontal-face cascade (the org.bytedeco build, with the native files of both machine
// kinds): the bitmap is turned grey and each face the cascade finds is a bounding box in the bitmap's pixels.
package com.google.firebase.ml.vision.face

import android.graphics.Color
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import org.bytedeco.javacpp.Loader
import org.bytedeco.opencv.global.opencv_core.CV_8UC1
import org.bytedeco.opencv.global.opencv_imgproc.equalizeHist
import org.bytedeco.opencv.opencv_core.Mat
import org.bytedeco.opencv.opencv_core.RectVector
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier

class FirebaseVisionFace(val boundingBox: Rect)

class FirebaseVisionFaceDetector internal constructor() {

    private val cascade by lazy {
        val name = "/org/bytedeco/opencv/${Loader.getPlatform()}/share/opencv4/haarcascades/haarcascade_frontalface_alt.xml"
        CascadeClassifier(Loader.cacheResource(name).absolutePath)
    }

    fun detectInImage(image: FirebaseVisionImage): Task<List<FirebaseVisionFace>> = try {
        val bitmap = image.bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val grey = ByteArray(pixels.size) { (Color.red(pixels[it]) * 299 + Color.green(pixels[it]) * 587 + Color.blue(pixels[it]) * 114).div(1000).toByte() }
        val mat = Mat(bitmap.height, bitmap.width, CV_8UC1)
        mat.data().put(grey, 0, grey.size)
        equalizeHist(mat, mat)
        val found = RectVector()
        cascade.detectMultiScale(mat, found)
        Task.forResult((0 until found.size()).map { found.get(it) }.map { FirebaseVisionFace(Rect(it.x(), it.y(), it.x() + it.width(), it.y() + it.height())) })
    } catch (e: Exception) {
        Task.forException(e)
    }
}
