/*
 * ParcelableActiveAchBatch writes and reads these entries back by name.
 */
package com.welnemex.android.ach.model

enum class AchCompanyType {
    Balance,
    Difference,
    Offset,
    NotRecognizedByClient,
}
