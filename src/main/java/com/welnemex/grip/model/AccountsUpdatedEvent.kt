/*
 * Stateless singleton event; with no fields, only its type carries meaning.
 */
package com.welnemex.grip.model

object AccountsUpdatedEvent
