/*
 * Turns each emitted primary institution into its conversations-enabled ability flag and forwards
 * that Boolean to the wrapped collector.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.institution.model.PrimaryInstitution

import kotlinx.coroutines.flow.FlowCollector

internal class PrimaryInstitutionConversationsCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<PrimaryInstitution> {
    override suspend fun emit(value: PrimaryInstitution) {
        collector.emit(value.abilities.conversationsEnabled)
    }
}
