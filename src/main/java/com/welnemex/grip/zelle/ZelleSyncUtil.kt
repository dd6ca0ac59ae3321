package com.welnemex.grip.zelle

import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.zelle.core.common.persistence.AccountsSync

/** Zelle's account refresh: the app's own sync. */
class ZelleSyncUtil(private val syncUtil: SyncUtil) : AccountsSync {
    override fun syncAccounts() = syncUtil.sync()
}
