package com.welnemex.android.ensenta.deposit

import android.os.Parcelable
import com.welnemex.android.ensenta.model.Batch
import com.welnemex.android.ensenta.model.BatchItemProcessingResult
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/** A check of the batch being made, as the server read it. */
@Parcelize
data class EnsentaCheck(
    val itemNumber: Int,
    val amount: BigDecimal,
    val accepted: Boolean,
    val message: String?,
) : Parcelable

/**
 * The batch deposit being made: the account chosen, the batch once the first check created it, and
 * its checks. Each deposit screen gets it as its arguments and hands the changed copy on.
 */
@Parcelize
data class EnsentaDepositInProgress(
    val accountIndex: Int,
    val accountLabel: String,
    val batchId: String? = null,
    val checks: List<EnsentaCheck> = emptyList(),
) : Parcelable {
    val batch: Batch? get() = batchId?.let(::Batch)
    val total: BigDecimal get() = checks.filter { it.accepted }.fold(BigDecimal.ZERO) { sum, check -> sum + check.amount }

    fun withCheck(itemNumber: Int, amount: BigDecimal, result: BatchItemProcessingResult?) = copy(
        checks = checks.filter { it.itemNumber != itemNumber } +
            EnsentaCheck(itemNumber, result?.recognizedAmount ?: amount, result?.accepted ?: false, result?.message),
    )
}

/** The images of one check, front and back, as the camera took them (null until taken). */
class CheckImages {
    var front: ByteArray? = null
    var back: ByteArray? = null

    fun set(side: String, image: ByteArray) {
        if (side == SIDE_BACK) back = image else front = image
    }

    companion object {
        /** The fragment result a check image comes back under: its side and its JPEG bytes. */
        const val RESULT_KEY = "ensenta_check_image"
        const val SIDE = "side"
        const val IMAGE = "image"
        const val SIDE_FRONT = "front"
        const val SIDE_BACK = "back"
    }
}
