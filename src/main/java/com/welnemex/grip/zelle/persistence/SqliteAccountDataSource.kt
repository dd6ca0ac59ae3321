/*
 * Supplies Zelle with the accounts kept in local storage. It reads the entitlements, keeps only
 * accounts whose Zelle flag is true, and maps each one to the Zelle account model. The display
 * balance comes from the primary institution's balance settings. A primary institution is
 * required, and getAll throws IllegalStateException without one. Every returned account allows
 * sending and leaves receiving null.
 */
package com.welnemex.grip.zelle.persistence

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.persistence.AccountEntitlementsDao
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.model.InstitutionBalanceSettings
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.grip.account.AccountUtil
import com.welnemex.grip.loader.dataprovider.InstitutionBalanceSettingsDataProvider
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.token.data.AccountDataSource
import com.welnemex.zelle.core.token.data.GetAccountsResult
import java.math.BigDecimal

class SqliteAccountDataSource(
  private val accountLocalDataSource: AccountLocalDataSource,
  private val accountEntitlementsDao: AccountEntitlementsDao,
  private val accountUtil: AccountUtil,
  private val institutionLocalDataSource: InstitutionLocalDataSource,
  private val balanceSettingsDataProvider: InstitutionBalanceSettingsDataProvider,
) : AccountDataSource {
  override suspend fun getAll(userId: String): GetAccountsResult {
    val entitlements = accountEntitlementsDao.readEntitlements()
    // If two entitlements share an account id, associate keeps the last one. An account with no
    // entry looks up null and is dropped, just like one marked false.
    val zelleEntitlements = entitlements.associate { it.accountId to it.zelle }
    val accounts = accountLocalDataSource
      .getAccounts()
      .filter { zelleEntitlements[it.id] == true }
    val primaryInstitution = institutionLocalDataSource.getPrimaryInstitution()
      ?: throw IllegalStateException("No primary institution found")
    // These settings are loaded once, for the primary institution only, and applied to every
    // account, including accounts at other institutions.
    val balanceSettings = balanceSettingsDataProvider.provideData(primaryInstitution)

    return GetAccountsResult.Success(
      accounts.map {
        com.welnemex.zelle.core.common.model.Account(
          id = AccountId(it.id.id),
          name = it.name,
          numbers = it.numbers,
          displayBalance = getAccountBalance(it, primaryInstitution.id, balanceSettings),
          allowSend = true,
          allowReceive = null
        )
      }
    )
  }

  /**
   * Only the primary flag changes from one account to the next. With primary institution A, an
   * account at A passes true and an account at B passes false.
   */
  private fun getAccountBalance(account: Account, primaryInstitutionId: InstitutionId, balanceSettings: List<InstitutionBalanceSettings>): BigDecimal {
    return accountUtil.getDisplayBalance(
      account.institution.id == primaryInstitutionId,
      account,
      balanceSettings
    ).balance
  }
}
