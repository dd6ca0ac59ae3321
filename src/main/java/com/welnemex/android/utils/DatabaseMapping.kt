package com.welnemex.android.utils

/*
 * A map from the value stored in a column to the domain value it stands for, read both ways.
 */

/** The domain value stored as [databaseValue]; an unknown stored value is an error. */
fun <D, V> Map<D, V>.toDomain(databaseValue: D): V =
    get(databaseValue) ?: throw IllegalArgumentException("No domain value is mapped to $databaseValue")

/** The value to store for [domainValue]; a domain value with no mapping is an error. */
fun <D, V> Map<D, V>.toDatabase(domainValue: V): D =
    entries.firstOrNull { it.value == domainValue }?.key
        ?: throw IllegalArgumentException("No database value is mapped to $domainValue")
