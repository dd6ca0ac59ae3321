/*
 * Bundles a signed-in server with what the deposit tests need: a current-user lookup fixed to the
 * server's user, a Retrofit DepositAccountApi and a Ktor remote deposit service, all aimed at the
 * same server. Each test's tearDown calls stop once it is done.
 */
package com.welnemex.android.deposit

import com.welnemex.android.depositaccount.network.DepositAccountApi
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.MutableStateFlow

/** The stand-in server with the seeded user signed in, and the deposit services against it. */
class DepositStubServer {
    val stub = SignedInStubServer()
    /**
     * The local user source always answers with the server's user id and ignores updates, so the
     * current-user lookup always finds a user.
     */
    val requireCurrentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = MutableStateFlow<UserVo?>(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })
    val depositAccountApi: DepositAccountApi = stub.retrofit(DepositAccountApi).create(DepositAccountApi::class.java)

    /** The limits call runs no task. */
    private val noTasks = object : FlowTaskExecutor {
        // error throws IllegalStateException, so an unexpected task fails the calling test.
        override suspend fun execute(taskId: TaskId, taskContext: TaskContext) = error("no task expected")
    }
    val remoteDeposits = KtorRemoteDepositNetworkService(stub.ktor(), stub.errorHandler, noTasks)

    fun stop() = stub.stop()
}
