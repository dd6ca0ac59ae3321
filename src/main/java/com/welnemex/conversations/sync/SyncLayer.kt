/*
 * Keeps a WebSocket connection and two groups of change processors in step with internet
 * availability, socket status, pending database work and screen visibility. start wires three Rx
 * subscriptions into one CompositeDisposable. The first folds five streams into a ConnectionState
 * and runs the command it yields, the second starts or stops socket-bound processors on socket
 * status, and the third does the same for internet-bound processors on network status. Connection
 * attempts are delayed by the wait-time policy and tracked through currentlyConnecting, which
 * feeds back into the combined state. stop ends the subscriptions and the socket, then stops the
 * processors on the single scheduler.
 */
package com.welnemex.conversations.sync

import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.sync.model.NetworkConnectionStatus
import com.welnemex.conversations.sync.model.ServerConnectionStatus
import com.welnemex.conversations.sync.network.ConnectivityMonitor
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable

class SyncLayer(
  private val screenRegistry: ScreenRegistry,
  private val changeProcessorFactory: ChangeProcessorFactory,
  private val connectivityMonitor: ConnectivityMonitor,
  private val webSocket: ConversationsWebSocket,
  private val reconnectionWaitTimePolicy: ReconnectionWaitTimePolicy,
  private val singleScheduler: Scheduler,
  private val computationScheduler: Scheduler,
  private val dateTimeFactory: DateTimeFactory,
  private val logger: Logger,
  private val ioContext: CoroutineContext,
) {
  /**
   * Each list is created by the factory on first access and reused afterwards.
   */
  private val webSocketBoundProcessors by lazy { changeProcessorFactory.createWebSocketBoundProcessors() }
  private val internetBoundProcessors by lazy { changeProcessorFactory.createInternetBoundProcessors() }
  private val databaseProcessors by lazy { changeProcessorFactory.websocketBoundDatabaseProcessors() }

  /**
   * Set true when a delayed attempt is subscribed and false when that attempt yields a status or
   * is cancelled; it is one of the five inputs to ConnectionState.
   */
  private val currentlyConnecting: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

  /**
   * Kept outside the CompositeDisposable so that cancelConnection can drop a pending attempt
   * without ending the long-lived subscriptions.
   */
  private var connectionDisposable: Disposable? = null
  private val disposable = CompositeDisposable()

  fun start() {
    bindConnectionStateToWebSocket()
    bindWebSocketBoundProcessorsToWebSocketConnection()
    bindInternetBoundProcessorsToInternetConnection()
  }

  /**
   * clear rather than dispose leaves the CompositeDisposable usable, so start can add
   * subscriptions again after stop. Resetting the policy makes the next attempt use its initial
   * wait.
   */
  suspend fun stop() {
    disposable.clear()
    cancelConnection()
    webSocket.close()
    reconnectionWaitTimePolicy.reset()

    // Processor stops are posted to singleScheduler, where the subscriptions that start them also
    // run.
    singleScheduler.scheduleDirect {
      webSocketBoundProcessors.forEach { it.stop() }
      internetBoundProcessors.forEach { it.stop() }
    }
  }

  private fun bindConnectionStateToWebSocket() {
    // Emits only after every database processor has emitted once; the value is true if any list is
    // non-empty, so emissions [] and [x] give true. Each fetchItems must emit lists because of the
    // cast.
    val hasItemsToProcess = Flowable.combineLatest(databaseProcessors.map { it.fetchItems() }) {
      it.any { item -> (item as List<*>).isNotEmpty() }
    }.distinctUntilChanged()

    val isConnectedToInternet = connectivityMonitor.onNetworkConnection()
      .map { it is NetworkConnectionStatus.Connected }
      .toFlowable(BackpressureStrategy.LATEST)
      .distinctUntilChanged()

    val webSocketConnectionStatus = webSocket
      .onConnectionStatusChange()
      .asFlowable()
      .distinctUntilChanged()

    val isScreenActive = screenRegistry.observeScreenState().distinctUntilChanged()

    // No ConnectionState is built until all five inputs have emitted at least once.
    Flowable.combineLatest(
      hasItemsToProcess,
      isConnectedToInternet,
      webSocketConnectionStatus,
      currentlyConnecting.distinctUntilChanged(),
      isScreenActive
    ) { hasPendingItems, hasInternet, webSocketConnection, currentlyConnecting, screenState ->
      ConnectionState(
        hasInternet = hasInternet,
        webSocketConnectionStatus = webSocketConnection,
        hasPendingItemsToProcess = hasPendingItems,
        currentlyConnecting = currentlyConnecting,
        isOnScreen = screenState == ScreenState.ON_SCREEN
      )
    }
      .observeOn(singleScheduler)
      .distinctUntilChanged()
      .subscribeOn(singleScheduler)
      .concatMapCompletable { connectionState ->
        rxCompletable(ioContext) {
          val command = connectionState.getCommand()
          logger.log("$connectionState, command: $command")

          // The reset comes before the command so that a CONNECT in this same pass reads the reset
          // wait time.
          if (connectionState.shouldResetConnectionAttempts(dateTimeFactory.elapsedRealtime())) {
            reconnectionWaitTimePolicy.reset()
          }

          // Cancelling before the command drops any pending delayed attempt before a new one is
          // scheduled or the socket is closed.
          if (connectionState.shouldCancelCurrentConnection) {
            cancelConnection()
          }

          when (command) {
            ConnectionCommand.CONNECT -> connectExponentially()
            ConnectionCommand.DISCONNECT -> webSocket.close()
            ConnectionCommand.NOTHING -> Unit
          }
        }
      }
      .subscribeByDefault()
      .addTo(disposable)
  }

  private fun bindWebSocketBoundProcessorsToWebSocketConnection() {
    webSocket
      .onConnectionStatusChange()
      .asFlowable()
      .observeOn(singleScheduler)
      .distinctUntilChanged()
      .subscribeOn(singleScheduler)
      .subscribeByDefault(
        onNext = { connectionStatus ->
          logger.log("Websocket connection status changed: $connectionStatus")
          when (connectionStatus) {
            is ServerConnectionStatus.Connected -> {
              webSocketBoundProcessors.forEach { it.start() }
            }

            is ServerConnectionStatus.Disconnected -> {
              webSocketBoundProcessors.forEach { it.stop() }
            }
          }
        }
      )
      .addTo(disposable)
  }

  private fun bindInternetBoundProcessorsToInternetConnection() {
    val networkDisposable = connectivityMonitor.onNetworkConnection()
      .observeOn(singleScheduler)
      .distinctUntilChanged()
      .subscribeOn(singleScheduler)
      .subscribe(
        { networkConnectionStatus ->
          logger.log("Internet connection status changed: $networkConnectionStatus")
          when (networkConnectionStatus) {
            // Errors are rethrown from the error callback instead of being handled here.
            NetworkConnectionStatus.Connected -> internetBoundProcessors.forEach { it.start() }
            NetworkConnectionStatus.Disconnected -> internetBoundProcessors.forEach { it.stop() }
          }
        },
        { throw it }
      )

    networkDisposable.addTo(disposable)
  }

  @Suppress("UnsafeRxSubscribe")
  private fun connectExponentially() {
    // The wait time is read before cancelling, so each call advances the policy even when it
    // replaces a pending attempt.
    val nextWaitTime = reconnectionWaitTimePolicy.nextWaitTime()
    logger.log("Connect exponentially with delay: $nextWaitTime")

    cancelConnection()

    // currentlyConnecting turns true when the delay starts, not when the socket is opened.
    connectionDisposable = Single.just(Unit)
      .delay(nextWaitTime, TimeUnit.MILLISECONDS, computationScheduler)
      .observeOn(singleScheduler)
      .flatMapMaybe {
        // open is called from doOnSubscribe so the listener is already attached before the socket
        // reports its next status. doOnEvent clears the flag on a status, an empty completion or
        // an error.
        webSocket
          .onConnectionStatusChange()
          .asFlowable()
          .skip(1) // Skip because we are only interested in events after we tell it to open
          .firstElement()
          .doOnSubscribe { webSocket.open() }
          .doOnEvent { _, _ -> currentlyConnecting.onNext(false) }
      }
      .doOnSubscribe { currentlyConnecting.onNext(true) }
      .subscribe({}, { throw it })
  }

  /**
   * Works when no attempt is pending; the repeated false is filtered by distinctUntilChanged on
   * currentlyConnecting.
   */
  private fun cancelConnection() {
    connectionDisposable?.dispose()
    connectionDisposable = null
    currentlyConnecting.onNext(false)
  }
}
