// Stand-in for Firebase ML Kit face detection (FirebaseVisionFaceDetector, FirebaseVisionFace), which isn't served.
// No face model ships with the build, so every detection fails through the task's failure listener
// with "Face detection is not available".
package com.google.firebase.ml.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.common.FirebaseVisionImage

class FirebaseVisionFace(val boundingBox: Rect)

class FirebaseVisionFaceDetector internal constructor() {

    fun detectInImage(@Suppress("UNUSED_PARAMETER") image: FirebaseVisionImage): Task<List<FirebaseVisionFace>> =
        Task.forException(UnsupportedOperationException("Face detection is not available"))
}
