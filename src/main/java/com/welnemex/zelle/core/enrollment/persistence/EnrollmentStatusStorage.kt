package com.welnemex.zelle.core.enrollment.persistence

/**
 * Whether the user has accepted the Zelle disclosure on this device.
 */
interface EnrollmentStatusStorage {
    var enrollmentStatus: Boolean
}
