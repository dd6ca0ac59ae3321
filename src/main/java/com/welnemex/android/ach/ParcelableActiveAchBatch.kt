/*
 * Carries an active batch across a Parcel. writeToParcel and createFromParcel must handle the same
 * fields in the same order, because a Parcel holds no field names. Amounts travel as Serializable
 * BigDecimal and enums travel as their entry names.
 */
package com.welnemex.android.ach

import android.os.Parcel
import android.os.Parcelable
import com.welnemex.android.ach.model.AchCompanyType
import com.welnemex.android.ach.model.ActiveAchBatchStatus
import java.io.Serializable
import java.math.BigDecimal

data class ParcelableActiveAchBatch(
    val achBatchId: String,
    val totalDebits: BigDecimal,
    val totalCredits: BigDecimal,
    val batchName: String,
    val secCode: String,
    val batchDescription: String,
    val achCompanyName: String,
    val achCompanyId: String,
    val companyType: AchCompanyType,
    val status: ActiveAchBatchStatus,
    val discretionaryData: String?,
) : Parcelable {

    /**
     * Returns zero because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(achBatchId)
        // BigDecimal is already Serializable, so this cast succeeds; readSerializable reads it
        // back at this same position.
        out.writeSerializable(totalDebits as Serializable)
        out.writeSerializable(totalCredits as Serializable)
        out.writeString(batchName)
        out.writeString(secCode)
        out.writeString(batchDescription)
        out.writeString(achCompanyName)
        out.writeString(achCompanyId)
        // Written by name and restored with valueOf, which throws IllegalArgumentException if the
        // name matches no entry.
        out.writeString(companyType.name)
        out.writeString(status.name)
        // This is the only nullable field: writeString accepts null, and readString returns it.
        out.writeString(discretionaryData)
    }

    companion object CREATOR : Parcelable.Creator<ParcelableActiveAchBatch> {

        override fun createFromParcel(
            parcel: Parcel,
        ): ParcelableActiveAchBatch {
            // Each non-null string is cast after reading, so a null read throws
            // NullPointerException instead of yielding a value.
            return ParcelableActiveAchBatch(
                achBatchId = parcel.readString() as String,
                totalDebits = parcel.readSerializable() as BigDecimal,
                totalCredits = parcel.readSerializable() as BigDecimal,
                batchName = parcel.readString() as String,
                secCode = parcel.readString() as String,
                batchDescription = parcel.readString() as String,
                achCompanyName = parcel.readString() as String,
                achCompanyId = parcel.readString() as String,
                companyType = AchCompanyType.valueOf(parcel.readString() as String),
                status = ActiveAchBatchStatus.valueOf(parcel.readString() as String),
                discretionaryData = parcel.readString(),
            )
        }

        /**
         * Parcelable.Creator requires this for typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<ParcelableActiveAchBatch?> {
            return arrayOfNulls(size)
        }
    }
}
