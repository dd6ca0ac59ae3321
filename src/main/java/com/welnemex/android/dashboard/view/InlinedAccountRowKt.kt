/*
 * Checks whether a row holds the None alternative through its non-null none value.
 */
@file:JvmName("InlinedAccountRowKt")

package com.welnemex.android.dashboard.view

fun InlinedAccountRow.isNone() = none != null
