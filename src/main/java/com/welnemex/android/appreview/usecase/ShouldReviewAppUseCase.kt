/*
 * Reads the review flag and the payment count on the io scheduler each time the Single is
 * subscribed.
 */
package com.welnemex.android.appreview.usecase

import com.welnemex.android.appreview.AppEvent
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Single

/**
 * A review is asked for once, after the user has made enough successful payments.
 */
class ShouldReviewAppUseCase(
    private val manager: AppEventManager,
    private val schedulers: SchedulerProvider,
) {
    fun run(): Single<Boolean> =
        Single.fromCallable {
            // For example, before a review was asked for, counts 0 to 2 give false and 3 or more
            // give true; once the flag is set the answer is false whatever the count.
            !manager.hasRequestedReview() &&
                manager.getEventCount(AppEvent.SUCCESSFUL_PAYMENT) >= SUCCESSFUL_PAYMENTS_BEFORE_REVIEW
        }.subscribeOn(schedulers.io())

    companion object {
        const val SUCCESSFUL_PAYMENTS_BEFORE_REVIEW = 3
    }
}
