package com.welnemex.zelle.ui.sendmoney.loading

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow.SendMoneyFlow
import com.welnemex.android.zelle.navigation.ZelleDestinations.SelectRecipientFlow
import com.welnemex.android.zelle.navigation.toDomain
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.di.plus
import com.welnemex.zelle.ui.sendmoney.sendMoneyModule
import org.kodein.di.Kodein

/**
 * The send-money flow's first step: registers the flow's dependencies, then goes to the amount
 * when a recipient is preset, else to the recipient search. Back skips it.
 */
class SendMoneyLoadingStep(val kodeinGraph: Kodein) : Fragment() {

    private val args: SendMoneyFlow.Args by parcelableArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate and before navigating, so the flow's later steps find them.
        scopedDependencies { kodeinGraph + sendMoneyModule(args.contact?.toDomain(), args.accountId?.let(::AccountId)) }
        super.onCreate(savedInstanceState)
        if (args.contact != null) {
            findNavController().safeNavigate(SendMoneyFlow.Loading.toEnterAmount, SendMoneyFlow.EnterAmount.Args)
        } else {
            findNavController().safeNavigate(SendMoneyFlow.Loading.toSelectRecipient, SelectRecipientFlow.Args(SendMoneyFlow.id))
        }
    }
}
