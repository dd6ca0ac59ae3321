/*
 * Looks up one transaction image by id and pairs it with the current user's id for a data-provided
 * loader, blocking the calling thread until both are read.
 */
package com.welnemex.grip.loader.dataprovider

import arrow.core.Option
import com.welnemex.android.transaction.model.TransactionImage
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.loader.DataProvidedLoader
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class TransactionImageProvider(private val imageId: String) :
    DataProvidedLoader.DataProvider<TransactionImageProvider.TransactionImageWithUserId> {

    @Inject
    lateinit var requireCurrentUserUseCase: RequireCurrentUserUseCase
    @Inject
    lateinit var transactionImageDao: TransactionImageDao

    init {
        // Injection runs in the initializer so the lateinit fields are set before provideData is
        // called.
        GripApplication.injectableComponent.inject(this)
    }

    override fun provideData(): TransactionImageWithUserId = runBlocking {
        // A null DAO result becomes None, but the user id is still read.
        TransactionImageWithUserId(Option.fromNullable(transactionImageDao.readTransactionImageByWelnemexId(imageId)), requireCurrentUserUseCase.run().welnemexId)
    }

    data class TransactionImageWithUserId(val image: Option<TransactionImage>, val userId: String)
}
