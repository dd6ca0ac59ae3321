package com.welnemex.zelle.core.common.domain

/**
 * A use case run once per call with [P], suspending until its result is ready.
 */
interface SuspendUseCase<in P, out R> {
    suspend fun run(params: P): R
}
