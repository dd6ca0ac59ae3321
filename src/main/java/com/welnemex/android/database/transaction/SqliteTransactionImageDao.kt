/*
 * Keeps the images attached to transactions in the image table, always going through the database
 * manager's current database. createUserTransactionImage writes a whole row keyed by the image id,
 * and updateBitmap later replaces only the stored bytes of an existing row. All list reads go
 * through readImages, which filters by transaction and orders by rowid. The single-image read and
 * readImages both turn rows into UserImage through Cursor.toUserImage.
 * observeUserTransactionImages hands readImages to flowingRead, so each emission is a fresh query.
 */
package com.welnemex.android.database.transaction

import android.database.Cursor
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.TransactionImage
import com.welnemex.android.transaction.model.UserImage
import com.welnemex.android.transaction.model.UserImageId
import com.welnemex.android.transaction.persistence.TransactionImageDao
import java.io.InputStream
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.flow.Flow

class SqliteTransactionImageDao(
    private val databaseManager: AndroidDatabaseManager,
    private val imageTable: TransactionImageTable,
) : TransactionImageDao {
    /**
     * A getter, so every access asks the manager again instead of keeping one database instance.
     */
    private val database get() = databaseManager.database

    /**
     * Keeps only each image's id string, in the same rowid order that readImages returns.
     */
    override fun getUserTransactionImages(transactionId: TransactionId) =
        TransactionImageDao.UserTransactionImages(readImages(transactionId).map { it.id.id })

    override fun observeUserTransactionImages(transactionId: TransactionId): Flow<List<UserImage>> =
        imageTable.flowingRead { readImages(transactionId) }

    /**
     * The image id is passed both inside the values and as the key for updateOrInsertByWelnemexId,
     * together with the name of the id column to match on.
     */
    override fun createUserTransactionImage(transactionId: TransactionId, imageId: String, bitmap: ByteArray) {
        database.updateOrInsertByWelnemexId(imageTable.name, DatabaseColumnContentValues().apply {
            put(TransactionImageTable.WELNEMEX_ID, imageId)
            put(TransactionImageTable.TRANSACTION_ID, transactionId.id)
            put(TransactionImageTable.BITMAP, bitmap)
        }, imageId, TransactionImageTable.WELNEMEX_ID.columnName)
    }

    override fun deleteUserTransactionImage(imageId: String) {
        database.delete(imageTable.name, "${TransactionImageTable.WELNEMEX_ID} = ?", arrayOf(imageId))
    }

    override fun updateBitmap(imageId: String, bitmap: InputStream, gzipped: Boolean) {
        // When gzipped is true the stream is unpacked before reading. use closes the wrapper,
        // which also closes the caller's stream, and the whole image is held in memory.
        val bytes = (if (gzipped) GZIPInputStream(bitmap) else bitmap).use { it.readBytes() }
        // This only changes a row whose id matches. No row is created here, so an id that
        // createUserTransactionImage never wrote changes nothing.
        database.update(
            imageTable.name, DatabaseColumnContentValues().apply { put(TransactionImageTable.BITMAP, bytes) },
            "${TransactionImageTable.WELNEMEX_ID} = ?", arrayOf(imageId),
        )
    }

    /**
     * The id column is declared UNIQUE, so the query can match at most one row.
     */
    override fun readTransactionImageByWelnemexId(imageId: String): TransactionImage? =
        database.query(imageTable.name, imageTable.columns, "${TransactionImageTable.WELNEMEX_ID} = ?", arrayOf(imageId), null, null, null)
            .singleRow { toUserImage() }

    /**
     * Orders by SQLite's rowid, so images of a transaction come back in the order of their rowids.
     */
    private fun readImages(transactionId: TransactionId): List<UserImage> =
        database.query(
            imageTable.name, imageTable.columns, "${TransactionImageTable.TRANSACTION_ID} = ?", arrayOf(transactionId.id), null, null, "rowid",
        ).mapRows { toUserImage() }

    /**
     * Columns are looked up by name. getColumnIndexOrThrow throws if the bitmap column is absent
     * from the cursor, and the bytes are read with getBlob.
     */
    private fun Cursor.toUserImage() = UserImage(
        UserImageId(getString(TransactionImageTable.WELNEMEX_ID)),
        TransactionId(getString(TransactionImageTable.TRANSACTION_ID)),
        getBlob(getColumnIndexOrThrow(TransactionImageTable.BITMAP.columnName)),
    )
}
