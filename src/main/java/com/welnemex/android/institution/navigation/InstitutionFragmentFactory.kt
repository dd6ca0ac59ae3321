/*
 * Supplies the institution feature's fragment constructors to a FeatureFragmentFactory as pairs of
 * a fragment class and a creation lambda. The view-model factories arrive as provider lambdas and
 * are invoked only inside each creation lambda. Because of this, every fragment built gets
 * whatever the providers return at that moment, not a factory captured when this class was
 * constructed.
 */
package com.welnemex.android.institution.navigation

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.institution.presentation.AddInstitutionCredentialsViewModel
import com.welnemex.android.institution.presentation.AddInstitutionFlowViewModel
import com.welnemex.android.institution.presentation.AddInstitutionLoginQuestionsViewModel
import com.welnemex.android.institution.presentation.AddInstitutionSearchViewModel
import com.welnemex.android.institution.view.AddInstitutionCredentialsFragment
import com.welnemex.android.institution.view.AddInstitutionLoginQuestionsFragment
import com.welnemex.android.institution.view.AddInstitutionSearchFragment

class InstitutionFragmentFactory(addInstitutionViewModelFactory: () -> AddInstitutionSearchViewModel.Factory,
                                 addInstitutionCredentialsViewModel: () -> AddInstitutionCredentialsViewModel.Factory,
                                 addInstitutionFlowViewModel: () -> AddInstitutionFlowViewModel.Factory) :
    FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> =
        listOf(
            AddInstitutionSearchFragment::class.java to { AddInstitutionSearchFragment(addInstitutionViewModelFactory()) },
            AddInstitutionCredentialsFragment::class.java to { AddInstitutionCredentialsFragment(
                addInstitutionCredentialsViewModel(),
                addInstitutionFlowViewModel(),
            ) },
            AddInstitutionLoginQuestionsFragment::class.java to {
                // Login questions gets a freshly built factory that takes no arguments, instead of
                // one from an injected provider.
                AddInstitutionLoginQuestionsFragment(AddInstitutionLoginQuestionsViewModel.Factory())
            },
        )

}
