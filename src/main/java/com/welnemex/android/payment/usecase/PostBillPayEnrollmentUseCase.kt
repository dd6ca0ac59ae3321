package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.network.BillPayEnrollmentNetworkService
import com.welnemex.android.payment.network.PostBillPayEnrollmentResult
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

/**
 * Use case that calls [BillPayEnrollmentNetworkService] and produces a [PostBillPayEnrollmentResult]
 */
public class PostBillPayEnrollmentUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val networkService: BillPayEnrollmentNetworkService,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, PostBillPayEnrollmentResult>(dispatchers) {

    /**
     * The current user's welnemexId identifies who is enrolled; the network result is returned as is,
     * without mapping its errors.
     */
    override suspend fun run(params: Unit): PostBillPayEnrollmentResult =
        networkService.enrollUser(UserId(requireCurrentUserUseCase.run().welnemexId))
}
