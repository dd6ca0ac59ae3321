/*
 * Holds the ids, actions and argument classes of the ACH navigation graph. On tablets the batch
 * list and both details screens all map to the one dual-pane destination, while phones get a
 * separate destination for each. The recipients screens have a single id on every device. Each
 * Args class keeps a batch in its parcelable form for writing and rebuilds the domain batch when
 * it is constructed, so every Args exposes a ready domain object. Each createFromParcel must read
 * fields in the same order that writeToParcel wrote them.
 */
package com.welnemex.android.ach

import android.os.Parcel
import android.os.Parcelable
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.common.navigation.newActionId

/**
 * Destination ids, action ids and arguments of the ACH navigation graph.
 */
object AchDestinations {
    object Ach {
        val id = R.id.ach_destinations_ach
        /**
         * Phones start at the batch list. Because this branch only runs when isTablet is false,
         * AchBatchList.id resolves to its own list id here.
         */
        fun startingDestinationId(isTablet: Boolean) = if (isTablet) {
            AchDualPane.id
        } else {
            AchBatchList.id(isTablet)
        }

        /**
         * A stateless singleton argument. It writes one int, which createFromParcel reads and
         * discards, so the reads and writes stay the same length. The same singleton is always
         * returned.
         */
        object Args : Parcelable {
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Args> = object : Parcelable.Creator<Args> {
                override fun createFromParcel(parcel: Parcel): Args {
                    parcel.readInt()
                    return Args
                }

                // Returns an array of the requested size in which every slot is null.
                override fun newArray(size: Int): Array<Args?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object AchDualPane {
            val id = R.id.ach_destinations_ach_dual_pane
        }

        object AchBatchList {
            private val listId = R.id.ach_destinations_ach_batch_list
            /**
             * With isTablet true this returns AchDualPane.id, so the list has no destination of
             * its own on tablets.
             */
            fun id(isTablet: Boolean) = if (isTablet) AchDualPane.id else listId
            /**
             * These action ids are assigned by newActionId once, when this object is first used,
             * and stay fixed afterwards.
             */
            val toActiveAchBatchDetails = newActionId()
            val toHistoricalAchBatchDetails = newActionId()
        }

        object ActiveAchBatchDetails {
            private val detailsId = R.id.ach_destinations_active_batch_details
            fun id(isTablet: Boolean) = if (isTablet) AchDualPane.id else detailsId
            val toRecipients = newActionId()

            /**
             * A thin Parcelable wrapper.
             *
             * @property parcelableBatch [ActiveAchBatch] data converted to [ParcelableActiveAchBatch] object
             */
            data class Args(private val parcelableBatch: ParcelableActiveAchBatch) : Parcelable {
                // Lets callers pass a domain batch, which is converted through toParcelable before
                // the primary constructor runs.
                constructor(batch: ActiveAchBatch) : this(batch.toParcelable())
                // Rebuilt from the parcelable form at construction, including after unparcelling.
                // As a body property it is left out of the data-class equals and hashCode, which
                // compare only parcelableBatch.
                val batch: ActiveAchBatch = parcelableBatch.toDomain()

                override fun describeContents() = 0

                override fun writeToParcel(out: Parcel, flags: Int) {
                    // Only the wrapped batch is written, so the matching read in createFromParcel
                    // must consume exactly what ParcelableActiveAchBatch writes.
                    parcelableBatch.writeToParcel(out, flags)
                }

                // Naming the companion CREATOR makes it the static creator that Android finds by
                // name.
                companion object CREATOR : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        // Delegates the whole read to the wrapped type's creator, mirroring
                        // writeToParcel.
                        val parcelableBatch = ParcelableActiveAchBatch.CREATOR.createFromParcel(parcel)
                        return Args(parcelableBatch)
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        object HistoricalAchBatchDetails {
            private val detailsId = R.id.ach_destinations_historical_batch_details
            fun id(isTablet: Boolean) = if (isTablet) AchDualPane.id else detailsId
            val toRecipients = newActionId()

            /**
             * A thin Parcelable wrapper.
             *
             * @property parcelableBatch A [HistoricalAchBatch] data object converted to a [ParcelableHistoricalAchBatch] object
             */
            data class Args(private val parcelableBatch: ParcelableHistoricalAchBatch) : Parcelable {
                constructor(batch: HistoricalAchBatch) : this(batch.toParcelable())
                val batch: HistoricalAchBatch = parcelableBatch.toDomain()

                override fun describeContents() = 0

                override fun writeToParcel(out: Parcel, flags: Int) {
                    parcelableBatch.writeToParcel(out, flags)
                }

                companion object CREATOR : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        val parcelableBatch = ParcelableHistoricalAchBatch.CREATOR.createFromParcel(parcel)
                        return Args(parcelableBatch)
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Unlike the details screens, this destination has no tablet variant, so its id is the
         * same on every device.
         */
        object ActiveAchBatchRecipients {
            val id = R.id.ach_destinations_active_batch_recipients

            /**
             * A thin Parcelable wrapper.
             *
             * @property parcelableBatch [ActiveAchBatch] data converted to [ParcelableActiveAchBatch] object
             * @property totalRecipients Number of recipients
             */
            data class Args(
                private val parcelableBatch: ParcelableActiveAchBatch,
                val totalRecipients: Long
            ) : Parcelable {
                /**
                 * Converts the domain batch and keeps totalRecipients unchanged. Both values take
                 * part in equality because both are primary constructor parameters.
                 */
                constructor(
                    batch: ActiveAchBatch,
                    totalRecipients: Long,
                ) : this(batch.toParcelable(), totalRecipients)

                val batch: ActiveAchBatch = parcelableBatch.toDomain()

                override fun describeContents() = 0

                override fun writeToParcel(out: Parcel, flags: Int) {
                    parcelableBatch.writeToParcel(out, flags)
                    // The count is written after the batch. createFromParcel reads it in that same
                    // position, so swapping either order would misread both values.
                    out.writeLong(totalRecipients)
                }

                companion object CREATOR : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        val parcelableBatch = ParcelableActiveAchBatch.CREATOR.createFromParcel(parcel)
                        // Read only after the batch creator has consumed its fields, so this long
                        // is the count written last.
                        val recipients = parcel.readLong()
                        return Args(parcelableBatch, recipients)
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        object HistoricalAchBatchRecipients {
            val id = R.id.ach_destinations_historical_batch_recipients

            /**
             * A thin Parcelable wrapper.
             *
             * @property parcelableBatch A [HistoricalAchBatch] data object converted to a [ParcelableHistoricalAchBatch] object
             * @property totalRecipients Number of recipients
             */
            data class Args(
                private val parcelableBatch: ParcelableHistoricalAchBatch,
                val totalRecipients: Long
            ) : Parcelable {
                /**
                 * Same as the active recipients constructor: the batch is converted and the count
                 * is passed through unchanged.
                 */
                constructor(
                    batch: HistoricalAchBatch,
                    totalRecipients: Long,
                ) : this(batch.toParcelable(), totalRecipients)

                val batch: HistoricalAchBatch = parcelableBatch.toDomain()

                override fun describeContents() = 0

                override fun writeToParcel(out: Parcel, flags: Int) {
                    parcelableBatch.writeToParcel(out, flags)
                    // Keeps the batch-then-count order that createFromParcel below depends on.
                    out.writeLong(totalRecipients)
                }

                companion object CREATOR : Parcelable.Creator<Args> {
                    override fun createFromParcel(parcel: Parcel): Args {
                        val parcelableBatch = ParcelableHistoricalAchBatch.CREATOR.createFromParcel(parcel)
                        // Read after the batch, matching the write order in writeToParcel.
                        val recipients = parcel.readLong()
                        return Args(parcelableBatch, recipients)
                    }

                    override fun newArray(size: Int): Array<Args?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
