/*
 * Keeps the disclosure and the acceptance in memory in behavior processors that start at None.
 * Every new subscriber therefore gets the latest value immediately, and each save replaces that
 * value and reaches current subscribers.
 */
package com.welnemex.android.document.persistence

import arrow.core.None
import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.document.model.DocumentDisclosure
import com.welnemex.android.document.network.DocumentDisclosureResult
import com.welnemex.android.document.network.UserDocumentDisclosureAcceptance
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** Holds the institution's current e-documents disclosure and the user's acceptance of one. */
class DocumentDisclosureManager {
    private val disclosure = BehaviorProcessor.createDefault<Option<DocumentDisclosure>>(None)
    private val acceptance = BehaviorProcessor.createDefault<Option<UserDocumentDisclosureAcceptance>>(None)

    /**
     * value would be null only if the processor had completed or failed, which this class never
     * triggers; None covers that case.
     */
    fun getDocumentDisclosure(): Option<DocumentDisclosure> = disclosure.value ?: None

    fun observeDocumentDisclosure(): Flowable<Option<DocumentDisclosure>> = disclosure

    fun saveDisclosure(result: DocumentDisclosureResult) {
        // The mapped disclosure is never null, so this always stores Some.
        disclosure.onNext(result.toDomain().toOption())
    }

    fun observeUserDocumentDisclosureAcceptance(): Flowable<Option<UserDocumentDisclosureAcceptance>> = acceptance

    fun setUserDocumentDisclosureAcceptance(userAcceptance: UserDocumentDisclosureAcceptance?) {
        // A null acceptance becomes None, which clears any earlier acceptance.
        acceptance.onNext(userAcceptance.toOption())
    }
}
