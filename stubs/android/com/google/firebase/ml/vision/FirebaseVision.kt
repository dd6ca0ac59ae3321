// Stand-in for Firebase ML Kit vision (FirebaseVision), which isn't served.
// It hands out the face detector stand-in, which finds faces with OpenCV.
package com.google.firebase.ml.vision

import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector

class FirebaseVision private constructor() {

    val visionFaceDetector: FirebaseVisionFaceDetector by lazy { FirebaseVisionFaceDetector() }

    companion object {
        private val shared by lazy { FirebaseVision() }

        @JvmStatic
        fun getInstance(): FirebaseVision = shared
    }
}
