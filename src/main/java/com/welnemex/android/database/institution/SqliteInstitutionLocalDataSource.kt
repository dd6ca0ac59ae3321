/*
 * Implements the institution local data source by forwarding each call directly to the injected
 * InstitutionDao, adding no mapping, caching or threading of its own. Reads, writes and change
 * streams all come from the DAO, and only the institution list stream needs adapting.
 */
package com.welnemex.android.database.institution

import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionDao
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

class SqliteInstitutionLocalDataSource(val institutionDao: InstitutionDao) : InstitutionLocalDataSource {

  override fun observeContentChanges(): Flow<Unit> = institutionDao.observeContentChanges()

  override fun observePrimaryInstitution() =
      institutionDao.flowPrimaryInstitution()

  /**
   * The DAO gives institutions as a Reactive Streams publisher; asFlow adapts it to a Flow, so
   * cancelling the collector cancels the subscription.
   */
  override fun observeInstitutions() = institutionDao.observeInstitutions().asFlow()

  override suspend fun getInstitution(id: InstitutionId) =
      institutionDao.readInstitution(id)

  override suspend fun getPrimaryInstitution() = institutionDao.readPrimaryInstitution()

  override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) =
      institutionDao.updatePrimaryInstitution(primaryInstitution)

  override suspend fun updateInstitution(institution: Institution) =
      institutionDao.updateInstitution(institution)

  override suspend fun deleteInstitutionById(id: InstitutionId) =
      institutionDao.deleteInstitutionById(id)

  /**
   * Unlike the other writes this is not a suspend function, so it can be called outside a
   * coroutine, blocking as the DAO call does.
   */
  override fun changePrimaryInstitutionId(id: InstitutionId) =
      institutionDao.changePrimaryInstitutionId(id)
}
