/*
 * Assembles, for the transfer tests, a signed-in stub server and local stores on a fresh database.
 * The current-user lookup always resolves to the stub's signed-in id. The bus records every post
 * into posted, and the task executor records each task and decides success by whether the server
 * holds events for it, so tests read outcomes from these lists. The four tables share one
 * databaseManager given a random UUID, so each instance starts with its own tables. Call stop when
 * done.
 */
package com.welnemex.android.transfer

import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.externaltransferaccount.ExternalTransferAccountTable
import com.welnemex.android.database.externaltransferaccount.SqliteExternalTransferAccountDao
import com.welnemex.android.database.externaltransferaccount.SqliteExternalTransferAccountLocalDataSource
import com.welnemex.android.database.pendingexternaltransferaccount.PendingExternalTransferAccountTable
import com.welnemex.android.database.pendingexternaltransferaccount.SqlitePendingExternalTransferAccountDao
import com.welnemex.android.database.pendingexternaltransferaccount.SqlitePendingExternalTransferAccountLocalDataSource
import com.welnemex.android.database.transfer.SqliteTransferDao
import com.welnemex.android.database.transfer.SqliteTransferLocalDataSource
import com.welnemex.android.database.transfer.TransferTable
import com.welnemex.android.database.transferaccount.SqliteTransferAccountDao
import com.welnemex.android.database.transferaccount.SqliteTransferAccountLocalDataSource
import com.welnemex.android.database.transferaccount.TransferAccountTable
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.GripBus
import java.util.UUID
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The stand-in server with the seeded user signed in, the transfer part's APIs against it, and the
 * transfer, transfer-account and external-account stores on a fresh database. Needs Robolectric.
 */
class TransferStubServer {
    val stub = SignedInStubServer()
    val welnemexId get() = stub.welnemexId
    /**
     * User lookup that always answers with a user carrying only the stub's welnemex id; updateUser
     * drops what it is given.
     */
    val requireCurrentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = flowOf(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })

    /** What the use cases posted on the bus. */
    val posted = mutableListOf<Any>()
    /**
     * post and postToMainThread both append to posted, so tests see no difference between them;
     * the registration calls do nothing.
     */
    val bus = object : GripBus {
        override var isEnabled = true
        override fun register(subscriber: Any) = Unit
        override fun registerForReplay(subscriber: Any) = Unit
        override fun unregister(subscriber: Any) = Unit
        override fun post(event: Any) { posted += event }
        override fun postToMainThread(event: Any) { posted += event }
    }

    /** The tasks handed to the executor, with their context; a task succeeds when the server knows it. */
    val executed = mutableListOf<Pair<TaskId, TaskContext>>()
    /**
     * Records the task and its context, then returns Success if the server has any events for that
     * task and Error otherwise; operationId is not used.
     */
    val tasks = object : BusTaskExecutor {
        override suspend fun execute(taskId: TaskId, operationId: UUID?, taskContext: TaskContext): TaskResult {
            executed += taskId to taskContext
            return if (taskEvents(taskId).isNotEmpty()) TaskResult.Success(taskId) else TaskResult.Error(taskId)
        }
    }

    /**
     * Each currentTime call returns the next value counting up from 1000 (1000, 1001, 1002), so no
     * two calls return the same time; elapsedRealtime reads the counter without advancing it.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        var now = 1_000L
        override fun currentTime() = now++
        override fun elapsedRealtime() = now
    }
    private val transferTable = TransferTable(TestSchedulers)
    private val transferAccountTable = TransferAccountTable(TestSchedulers)
    private val externalTable = ExternalTransferAccountTable(TestSchedulers)
    private val pendingTable = PendingExternalTransferAccountTable(TestSchedulers)
    /**
     * A fresh random UUID is passed as the database id, so each server instance gets its own
     * tables.
     */
    private val manager = databaseManager(
        UUID.randomUUID(),
        listOf(transferTable, transferAccountTable, externalTable, pendingTable),
    )
    val transfers = SqliteTransferLocalDataSource(SqliteTransferDao(manager, transferTable))
    /**
     * Exposed on its own so the sync use case can write through the dao while transferAccounts
     * reads the same rows.
     */
    val transferAccountDao = SqliteTransferAccountDao(manager, transferAccountTable, clock)
    val transferAccounts = SqliteTransferAccountLocalDataSource(transferAccountDao)
    val pendingAccounts = SqlitePendingExternalTransferAccountLocalDataSource(SqlitePendingExternalTransferAccountDao(manager, pendingTable))
    val externalAccounts = SqliteExternalTransferAccountLocalDataSource(SqliteExternalTransferAccountDao(manager, externalTable))

    /**
     * Creates a Retrofit interface of the given type from the stub's Retrofit built with the given
     * conversion.
     */
    fun <T> api(conversion: NetworkConversionProvider, type: Class<T>): T = stub.retrofit(conversion).create(type)

    /** The user's records of a seeded list as the server holds them now. */
    fun records(name: String): List<JsonObject> = stub.server.store.ownedBy(name, welnemexId)

    /**
     * Returns the one account record whose nested id.id equals the given id; single throws if
     * there are none or several.
     */
    fun account(id: String): JsonObject = records("accounts").single { it.getValue("id").jsonObject.getValue("id").jsonPrimitive.content == id }

    /** The events (type first) of a task the server started. */
    fun taskEvents(taskId: TaskId): List<JsonObject> =
        stub.server.store.tasks.eventsAfter(welnemexId, taskId.id, 0)?.getValue("events")?.jsonArray?.map { it.jsonObject }.orEmpty()

    fun stop() = stub.stop()
}
