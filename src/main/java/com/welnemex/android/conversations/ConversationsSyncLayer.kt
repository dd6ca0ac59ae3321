/*
 * Turns the local user's record and the primary institution's conversations flag into Start and
 * Stop commands for the sync service. start() subscribes once, and switchMap moves to a fresh
 * institution flow whenever the user id changes. Each change of the flag becomes a command, and a
 * Stop is sent when that inner flow ends. stop() disposes the subscription, sends Stop if the
 * stored user has an id, then cancels and joins the given job. The shared disposable is the only
 * state, so start() after stop() subscribes again.
 */
package com.welnemex.android.conversations

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.ofSomeType
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.conversations.sync.usecase.SendSyncServiceCommandUseCase
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx2.asObservable

class ConversationsSyncLayer(
  internal val sendSyncServiceCommandUseCase: () -> SendSyncServiceCommandUseCase,
  private val userManager: UserManager,
  private val schedulers: SchedulerProvider,
  private val localUserId: UUID,
  private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  private val cancellationJob: Job,
) {

  /**
   * Begins disposed so the first start() call passes the guard and subscribes.
   */
  private var disposable: Disposable = Disposables.disposed()

  fun start() {
    // A second start() while subscribed does nothing, which keeps a single subscription.
    if (!disposable.isDisposed) {
      return
    }

    disposable =
      userManager
        .observeUser(localUserId)
        .observeOn(schedulers.io())
        .ofSomeType()
        .map { it.userId() }
        .distinctUntilChanged()
        .switchMap { userId ->
          val userIdDefined = userId.isDefined()
          // switchMap cancels the previous inner flow when the id changes, which runs its
          // onCompletion Stop.
          if (userIdDefined) {
            // Flags false, false, true, false become seed false, then distinct false, true, false;
            // drop(1) leaves true, false, which sends Start then Stop.
            observePrimaryInstitutionUseCase
              .observe()
              .filterNotNull()
              .map { institution: PrimaryInstitution -> institution.abilities.conversationsEnabled }
              // Seed with false and drop it, so an initially disabled state sends no command
              .onStart { emit(false) }
              .distinctUntilChanged()
              .drop(1)
              .map { enabled: Boolean ->
                if (enabled) SendSyncServiceCommandUseCase.Command.Start
                else SendSyncServiceCommandUseCase.Command.Stop
              }
              .onEach { command: SendSyncServiceCommandUseCase.Command ->
                sendSyncServiceCommandUseCase().run(command)
              }
              .onCompletion {
                // onCompletion also runs on error or cancellation, such as a user switch or
                // disposal.
                sendSyncServiceCommandUseCase()
                  .run(SendSyncServiceCommandUseCase.Command.Stop)
              }
              .asObservable()
          } else {
            // An undefined id emits nothing and never completes, so no command is sent until an id
            // appears.
            Observable.never<SendSyncServiceCommandUseCase.Command>()
          }
        }
        .ignoreElements()
        .subscribeByDefault()
  }

  suspend fun stop() {
    disposable.dispose()
    val userId: Option<*> =
      when (val user = userManager.getUser(localUserId)) {
        is None -> user
        is Some -> user.value.userId
      }
    // A missing user or an empty userId sends no Stop.
    if (userId.isDefined()) {
      sendSyncServiceCommandUseCase().run(SendSyncServiceCommandUseCase.Command.Stop)
    }
    // Suspends until the job and its children have finished.
    cancellationJob.cancelAndJoin()
  }
}
