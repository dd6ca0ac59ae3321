/*
 * Bundles the data sources, sync helpers and user lookup that each TaskEvent.process
 * implementation receives, so a handler reaches storage through this one argument.
 */
package com.welnemex.android.task.model

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.sync.usecase.SyncRunner
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * Implementations must supply every member, so adding a property here requires each implementation
 * to provide it, even though a handler reads only what it needs.
 */
interface TaskEventDependencies {
  val syncStatusModel: SyncStatusModel
  val accountLocalDataSource: AccountLocalDataSource
  val depositAccountLocalDataSource: DepositAccountLocalDataSource
  val depositLocalDataSource: DepositLocalDataSource
  val transferAccountLocalDataSource: TransferAccountLocalDataSource
  /**
   * The scheduled-transfer handlers get, delete and update transfers through this source, always
   * keyed by TransferId.
   */
  val transferLocalDataSource: TransferLocalDataSource
  /**
   * TransactionEnriched writes enrichments through this DAO outside sync tasks.
   */
  val transactionDao: TransactionDao
  val institutionLocalDataSource: InstitutionLocalDataSource
  val requireCurrentUserUseCase: RequireCurrentUserUseCase
  val syncRunner: SyncRunner
  val syncTimingCoordinator: SyncTimingCoordinator
  val developerOptionsManager: DeveloperOptionsManager
}
