/*
 * Holds an institution's document delivery, notification and enrollment options, and converts the
 * document start timestamp, given in epoch milliseconds, to a LocalDate.
 */
package com.welnemex.android.document.model

import com.welnemex.android.utils.datetime.toLocalDate
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate

data class InstitutionDocumentsSettings(
  val supportedDeliveryMethods: Set<DocumentsDeliveryMethod>,
  val enrollmentFlow: DocumentsEnrollmentFlow,
  val enrollmentMessage: String,
  val paperDeliveryFee: BigDecimal?,
  val supportedNotificationMethods: Set<DocumentsNotificationMethod>,
  val documentTypes: Set<DocumentType>,
  val documentStartDate: Long,
  val documentsNativeEnrollmentSSO: Boolean,
  val documentsTitle: String,
  val maximumConcurrentAccounts: Int
) {
  /**
   * Set once in the constructor and left out of equals, hashCode and toString, while copy
   * recomputes it from the copied documentStartDate.
   */
  val documentStartLocalDate: LocalDate =
    Instant.ofEpochMilli(documentStartDate).toLocalDate()
}
