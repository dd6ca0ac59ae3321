/*
 * Represents the four kinds of institution connection as a sealed hierarchy and lets callers
 * handle each kind through a typed Visitor, whose return value comes back from accept.
 */
package com.welnemex.grip.adapter.institutionconnection

import com.welnemex.android.institution.model.InstitutionLink

sealed class InstitutionConnectionType {
    interface Visitor<T> {
        fun visitAddAccount(addAccount: AddAccount): T
        fun visitAddUser(addUser: AddUser): T
        fun visitAddExternalTransferAccount(addExternalTransferAccount: AddExternalTransferAccount): T
        fun visitAddConnectionViaLink(addConnectionViaLink: AddConnectionViaLink): T
    }

    /**
     * The when needs no else branch because the class is sealed, so a new subclass stops this from
     * compiling until it gets a branch and a matching Visitor method.
     */
    fun <T> accept(visitor: Visitor<T>): T =
        when (this) {
            is AddConnectionViaLink -> visitor.visitAddConnectionViaLink(this)
            is AddAccount -> visitor.visitAddAccount(this)
            is AddExternalTransferAccount -> visitor.visitAddExternalTransferAccount(this)
            is AddUser -> visitor.visitAddUser(this)
        }

    data class AddConnectionViaLink(val link: InstitutionLink, val icon: Int, val colorAttrRes: Int?) :
            InstitutionConnectionType()
    object AddAccount : InstitutionConnectionType()
    object AddUser : InstitutionConnectionType()
    object AddExternalTransferAccount : InstitutionConnectionType()
}
