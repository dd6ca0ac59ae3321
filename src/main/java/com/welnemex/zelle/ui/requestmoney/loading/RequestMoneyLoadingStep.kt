/*
 * Acts as the request-money flow's entry screen and has no layout of its own. It reads the flow
 * arguments and registers the flow's dependencies built from them. It then navigates straight to
 * amount entry when a contact was supplied, or to recipient selection otherwise.
 */
package com.welnemex.zelle.ui.requestmoney.loading

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.android.zelle.navigation.toDomain
import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.di.plus
import com.welnemex.zelle.ui.requestmoney.requestMoneyModule
import org.kodein.di.Kodein

class RequestMoneyLoadingStep(val kodeinGraph: Kodein) : Fragment(),
    ZelleActivityCallbacksSyntax {

    /**
     * These defaults stay in place only when the fragment has no arguments bundle.
     */
    private var args = ZelleDestinations.MainFlow.RequestMoneyFlow.Args()

    override fun onCreate(savedInstanceState: Bundle?) {
        // If a bundle exists, the key must hold a RequestMoneyFlow.Args. A missing value or one of
        // another type makes the safe cast yield null, and the !! then throws.
        arguments?.let {
            args = (it.getParcelable<Parcelable>(
                "KEY_PARCELABLE_BUNDLE_ARGS"
            ) as? ZelleDestinations.MainFlow.RequestMoneyFlow.Args)!!
        }
        scopedDependencies {
            // The contact is converted to its domain form and the account id is wrapped in
            // AccountId. Either one stays null when it is absent from the args.
            kodeinGraph + requestMoneyModule(
                args.contact?.toDomain(),
                args.accountId?.let { AccountId(it) }
            )
        }
        super.onCreate(savedInstanceState)

        // A preset contact skips recipient selection. Otherwise the select-recipient flow receives
        // the request-money flow id as its argument.
        if (args.contact != null) {
            findNavController().safeNavigate(
                ZelleDestinations.MainFlow.RequestMoneyFlow.Loading.toEnterAmount,
                ZelleDestinations.MainFlow.RequestMoneyFlow.EnterAmount.Args
            )
        } else {
            findNavController().safeNavigate(
                ZelleDestinations.MainFlow.RequestMoneyFlow.Loading.toSelectRecipient,
                ZelleDestinations.SelectRecipientFlow.Args(
                    ZelleDestinations.MainFlow.RequestMoneyFlow.id
                )
            )
        }

    }
}
