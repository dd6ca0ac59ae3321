/*
 * Holds the ids and Parcelable argument types of the document screens, nested by screen. The
 * routing screen's outgoing action ids live in Routing.
 */
package com.welnemex.android.document.navigation

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.document.R
import kotlinx.parcelize.Parcelize

/**
 * The destinations of the documents graph. Every toXXX is a fresh action id that the graph builder
 * ties to its target.
 */
object DocumentDestinations {
    /**
     * The graph's entry destination, which is the routing screen. Its id is also the target these
     * actions pop back to.
     */
    object Documents {
        val id = R.id.document_destinations_documents

        @Parcelize
        data class Args(
            val accountId: String? = null,
            val isContainerActivity: Boolean = false,
        ) : Parcelable

        /**
         * Each value is made once, when Routing is first used, and stays fixed for the life of the
         * process. The graph builder and the routing screen must read these same values for
         * navigation to match.
         */
        object Routing {
            val toCustomTab = newActionId()
            val toDisclosure = newActionId()
            val toEnrollment = newActionId()
            val toEnrollmentSettings = newActionId()
            val toDocumentList = newActionId()
            val toSupport = newActionId()
        }

        object Disclosure {
            val id = R.id.document_destinations_disclosure

            /**
             * An object, so the disclosure screen takes no arguments.
             */
            @Parcelize
            object Args : Parcelable
        }

        object EnrollmentProcess {
            val id = R.id.document_destinations_enrollment

            @Parcelize
            data class Args(
                val accountId: String?,
                val startedForEnrollment: Boolean,
            ) : Parcelable
        }

        /**
         * Takes only an optional account id.
         */
        object DocumentList {
            val id = R.id.document_destinations_document_list

            @Parcelize
            data class Args(val accountId: String?) : Parcelable
        }
    }
}
