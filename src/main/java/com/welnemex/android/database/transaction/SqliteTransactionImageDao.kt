package com.welnemex.android.database.transaction

import android.database.Cursor
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.TransactionImage
import com.welnemex.android.transaction.model.UserImage
import com.welnemex.android.transaction.model.UserImageId
import com.welnemex.android.transaction.persistence.TransactionImageDao
import java.io.InputStream
import java.util.Base64
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.flow.Flow

/** The users' receipts in the transaction image table. */
class SqliteTransactionImageDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: TransactionImageTable,
) : TransactionImageDao {
    private val database: AndroidDatabase
        get() = databaseManager.database

    override fun getUserTransactionImages(transactionId: TransactionId) =
        TransactionImageDao.UserTransactionImages(readImages(transactionId).map { it.id.id })

    override fun observeUserTransactionImages(transactionId: TransactionId): Flow<List<UserImage>> =
        table.flowingRead { readImages(transactionId) }

    override fun createUserTransactionImage(transactionId: TransactionId, imageId: String, bitmap: ByteArray) {
        val values = DatabaseColumnContentValues().apply {
            put(TransactionImageTable.WELNEMEX_ID, imageId)
            put(TransactionImageTable.TRANSACTION_WELNEMEX_ID, transactionId.id)
            put(TransactionImageTable.BITMAP, Base64.getEncoder().encodeToString(bitmap))
        }
        database.updateOrInsertByWelnemexId(table.name, values, imageId, TransactionImageTable.WELNEMEX_ID.columnName)
    }

    override fun updateBitmap(imageId: String, bitmap: InputStream, gzipped: Boolean) {
        val bytes = (if (gzipped) GZIPInputStream(bitmap) else bitmap).use { it.readBytes() }
        val values = DatabaseColumnContentValues().apply {
            put(TransactionImageTable.BITMAP, Base64.getEncoder().encodeToString(bytes))
        }
        database.update(table.name, values, "${TransactionImageTable.WELNEMEX_ID.columnName} = ?", arrayOf(imageId))
    }

    override fun readTransactionImageByWelnemexId(imageId: String): TransactionImage? =
        database.query(table.name, table.columns, "${TransactionImageTable.WELNEMEX_ID.columnName} = ?", arrayOf(imageId), null, null, null)
            .singleRow { toUserImage() }

    private fun readImages(transactionId: TransactionId): List<UserImage> =
        database.query(
            table.name,
            table.columns,
            "${TransactionImageTable.TRANSACTION_WELNEMEX_ID.columnName} = ?",
            arrayOf(transactionId.id),
            null,
            null,
            "rowid",
        ).mapRows { toUserImage() }

    private fun Cursor.toUserImage() = UserImage(
        id = UserImageId(getString(TransactionImageTable.WELNEMEX_ID)),
        transactionId = TransactionId(getString(TransactionImageTable.TRANSACTION_WELNEMEX_ID)),
        bitmap = getNullableString(TransactionImageTable.BITMAP)?.let { Base64.getDecoder().decode(it) },
    )
}
