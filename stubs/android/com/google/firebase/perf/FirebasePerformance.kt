// Stand-in for Firebase Performance Monitoring (FirebasePerformance), which isn't served.
// It collects nothing; it only remembers whether collection was switched on.
package com.google.firebase.perf

class FirebasePerformance private constructor() {

    /** Java sees setPerformanceCollectionEnabled(boolean) and isPerformanceCollectionEnabled(). */
    @Volatile
    var isPerformanceCollectionEnabled: Boolean = false

    companion object {
        private val shared by lazy { FirebasePerformance() }

        @JvmStatic
        fun getInstance(): FirebasePerformance = shared
    }
}
