/*
 * Passes the supported-noun stream of NounConfigurationStorage straight through as a
 * FlowableUseCase that takes no input (Unit). The base class receives the I/O and UI schedulers
 * and the logger.
 */
package com.welnemex.conversations.conversation.usecase

import com.welnemex.conversations.common.usecase.FlowableUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.di.NounConfiguration
import com.welnemex.conversations.di.NounConfigurationStorage
import io.reactivex.Flowable
import io.reactivex.Scheduler

/** The noun types the user may attach, as the host currently allows them. */
class ObserveSupportedNounsUseCase(
    private val nounConfigurationStorage: NounConfigurationStorage,
    ioScheduler: Scheduler,
    uiScheduler: Scheduler,
    logger: Logger,
) : FlowableUseCase<List<NounConfiguration>, Unit>(ioScheduler, uiScheduler, logger) {
    /**
     * Nothing is mapped or filtered, so each emission of the storage reaches subscribers
     * unchanged.
     */
    override fun buildObservable(params: Unit): Flowable<List<NounConfiguration>> =
        nounConfigurationStorage.observeSupportedNouns()
}
