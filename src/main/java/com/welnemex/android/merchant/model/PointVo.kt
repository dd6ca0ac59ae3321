/*
 * Integer coordinate pair, counted as valid only when neither latitude nor longitude is zero.
 */
package com.welnemex.android.merchant.model

data class PointVo(val latitudeE6: Int, val longitudeE6: Int) {
    val isValid: Boolean
        get() = latitudeE6 != 0 && longitudeE6 != 0
}
