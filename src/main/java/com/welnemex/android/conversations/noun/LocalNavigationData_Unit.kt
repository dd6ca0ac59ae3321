/*
 * Navigation target that carries nothing; the noun details dialog opens nothing for it.
 */
package com.welnemex.android.conversations.noun

data class LocalNavigationData_Unit(val value: Unit) : LocalNavigationData()
