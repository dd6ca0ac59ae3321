/*
 * Picks the concrete TransferAccount subclass for one JSON node from its "type" text, then lets
 * the node decode itself as that class. JsonNodeDeserializer is given TransferAccount's class, so
 * this deserializer serves the base type.
 */
package com.welnemex.android.task.network

import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.SafeJsonNode
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountType
import com.welnemex.android.transferaccount.model.TransferOnlyAccount
import com.welnemex.android.transferaccount.model.UnrecognizedTransferAccount

/**
 * Reads a transfer account of a task event as the class its "type" (a [TransferAccountType] name)
 * names; another type becomes an [UnrecognizedTransferAccount].
 */
class TransferAccountDeserializer : JsonNodeDeserializer<TransferAccount>(TransferAccount::class.java) {
    /**
     * The match compares against enum constant names exactly. Any text that is not exactly one of
     * the three names, including a difference in case, takes the else branch.
     */
    override fun deserialize(node: SafeJsonNode): TransferAccount =
        when (node.getText("type")) {
            TransferAccountType.LINKED_ACCOUNT.name -> node.getAsElement(LinkedTransferAccount::class.java)
            TransferAccountType.TRANSFER_ONLY.name -> node.getAsElement(TransferOnlyAccount::class.java)
            TransferAccountType.EXTERNAL_ACCOUNT.name -> node.getAsElement(ExternalTransferAccount::class.java)
            else -> node.getAsElement(UnrecognizedTransferAccount::class.java)
        }
}
