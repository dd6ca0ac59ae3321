package com.welnemex.grip

import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM the default uncaught-exception handler that the Android runtime always has: the
 * app's Rx assembly tracking hands errors on to the default handler it finds, and throws one of its own
 * when there is none. This one prints them, as the JVM does without a handler.
 */
class DefaultUncaughtHandlerListener : RunListener() {
    init {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.print("Exception in thread \"${thread.name}\" ")
            error.printStackTrace()
        }
    }
}
