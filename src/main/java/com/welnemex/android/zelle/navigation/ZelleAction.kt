/*
 * Menu actions; showAllActions lists all three in declaration order.
 */
package com.welnemex.android.zelle.navigation

enum class ZelleAction { ACTIVITY, SEND_MONEY, REQUEST_MONEY }

object ZelleActions {
    fun showAllActions(): List<ZelleAction> = ZelleAction.values().toList()
}
