/*
 * Tells the shared fragment factory how to build each of the seven Ensenta screens with
 * constructor arguments. Every screen gets its view-model function uncalled, so no view model is
 * made here. The fragments shown pass that function to viewModelFactory inside viewModels.
 * AddCheck, AddSubsequentCheck and UpdateCheck also share the one ImageLoader given to this class.
 */
package com.welnemex.android.ensenta.di

import coil.ImageLoader
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.ensenta.deposit.DepositDetailsFragment
import com.welnemex.android.ensenta.deposit.DepositDetailsViewModel
import com.welnemex.android.ensenta.deposit.SelectAccountFragment
import com.welnemex.android.ensenta.deposit.SelectAccountViewModel
import com.welnemex.android.ensenta.deposit.add.AddCheckFragment
import com.welnemex.android.ensenta.deposit.add.AddCheckViewModel
import com.welnemex.android.ensenta.deposit.add.AddSubsequentCheckFragment
import com.welnemex.android.ensenta.deposit.add.AddSubsequentCheckViewModel
import com.welnemex.android.ensenta.deposit.add.UpdateCheckFragment
import com.welnemex.android.ensenta.deposit.add.UpdateCheckViewModel
import com.welnemex.android.ensenta.deposit.submit.SubmitDepositFragment
import com.welnemex.android.ensenta.deposit.submit.SubmitDepositViewModel
import com.welnemex.android.ensenta.history.DepositHistoryFragment
import com.welnemex.android.ensenta.history.DepositHistoryViewModel

/** The [FeatureFragmentFactory] of the Ensenta screens; each view model is made when its screen is. */
class EnsentaFragmentFactory(
    private val depositHistoryViewModel: () -> DepositHistoryViewModel,
    private val imageLoader: ImageLoader,
    private val depositDetailsViewModel: () -> DepositDetailsViewModel,
    private val selectAccountViewModel: () -> SelectAccountViewModel,
    private val addCheckViewModel: () -> AddCheckViewModel,
    private val updateCheckViewModel: () -> UpdateCheckViewModel,
    private val addSubsequentCheckViewModel: () -> AddSubsequentCheckViewModel,
    private val submitDepositViewModel: () -> SubmitDepositViewModel,
) : FeatureFragmentFactory {

    /**
     * A getter, so each read builds a new list of class-to-lambda pairs. A fragment is constructed
     * only when the factory calls the lambda for its class. A new Ensenta fragment that takes
     * constructor arguments needs an entry here and, if it has a view model, a matching function
     * in this class's constructor.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            DepositHistoryFragment::class.java to { DepositHistoryFragment(depositHistoryViewModel) },
            SelectAccountFragment::class.java to { SelectAccountFragment(selectAccountViewModel) },
            AddCheckFragment::class.java to { AddCheckFragment(addCheckViewModel, imageLoader) },
            DepositDetailsFragment::class.java to { DepositDetailsFragment(depositDetailsViewModel) },
            AddSubsequentCheckFragment::class.java to { AddSubsequentCheckFragment(addSubsequentCheckViewModel, imageLoader) },
            UpdateCheckFragment::class.java to { UpdateCheckFragment(updateCheckViewModel, imageLoader) },
            SubmitDepositFragment::class.java to { SubmitDepositFragment(submitDepositViewModel) },
        )
}
