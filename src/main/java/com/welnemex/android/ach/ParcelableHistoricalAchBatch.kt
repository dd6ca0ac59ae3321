/*
 * Carries one historical ACH batch's details through an Android Parcel by flattening its fields
 * and rebuilding them in CREATOR. writeToParcel and createFromParcel must handle the same fields
 * in the same order: five strings, then the date and two amounts as Serializable objects, then the
 * description.
 */
package com.welnemex.android.ach

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.math.BigDecimal
import java.time.LocalDate

data class ParcelableHistoricalAchBatch(
    val achBatchHistoryEventId: String,
    val batchId: String,
    val batchName: String,
    val achCompanyName: String,
    val secCode: String,
    val processedDate: LocalDate,
    val totalDebits: BigDecimal,
    val totalCredits: BigDecimal,
    val batchDescription: String,
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor, so no special-contents flag applies.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(achBatchHistoryEventId)
        out.writeString(batchId)
        out.writeString(batchName)
        out.writeString(achCompanyName)
        out.writeString(secCode)
        // Parcel has no typed writer for LocalDate or BigDecimal, so these go through Java
        // serialization and are cast back in the same order on read.
        out.writeSerializable(processedDate as Serializable)
        out.writeSerializable(totalDebits as Serializable)
        out.writeSerializable(totalCredits as Serializable)
        out.writeString(batchDescription)
    }

    companion object CREATOR : Parcelable.Creator<ParcelableHistoricalAchBatch> {

        override fun createFromParcel(
            parcel: Parcel,
        ): ParcelableHistoricalAchBatch {
            // Each read is cast to a non-null type, so a null or misordered value throws instead
            // of producing a partial batch.
            return ParcelableHistoricalAchBatch(
                achBatchHistoryEventId = parcel.readString() as String,
                batchId = parcel.readString() as String,
                batchName = parcel.readString() as String,
                achCompanyName = parcel.readString() as String,
                secCode = parcel.readString() as String,
                processedDate = parcel.readSerializable() as LocalDate,
                totalDebits = parcel.readSerializable() as BigDecimal,
                totalCredits = parcel.readSerializable() as BigDecimal,
                batchDescription = parcel.readString() as String,
            )
        }

        override fun newArray(size: Int): Array<ParcelableHistoricalAchBatch?> {
            return arrayOfNulls(size)
        }
    }
}
