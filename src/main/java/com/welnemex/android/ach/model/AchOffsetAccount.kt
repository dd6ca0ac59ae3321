/*
 * toNetwork sends only the type and number; pseudoName stays local.
 */
package com.welnemex.android.ach.model

data class AchOffsetAccount(
    val pseudoName: String,
    val accountNumber: String,
    val accountType: String,
)
