package com.welnemex.zelle.core.common.persistence

/** Refreshes the app's accounts, whose balances a Zelle payment changes. */
interface AccountsSync {
    fun syncAccounts()
}
