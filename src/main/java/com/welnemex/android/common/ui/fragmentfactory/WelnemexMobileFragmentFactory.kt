/*
 * Builds fragments for the FragmentManager. instantiate resolves the requested class name, then
 * asks each feature factory in turn, in the fixed order of factoryFunctions, for a provider keyed
 * by that exact class. It calls the first match to create the fragment. A class that no feature
 * factory lists falls through to the FragmentFactory default, so only fragments that need
 * constructor arguments have to be registered.
 */
package com.welnemex.android.common.ui.fragmentfactory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * The app's fragment factory: a fragment class that one of the feature factories knows is built
 * by it, any other through its no-argument constructor. The feature factories are only created
 * when a fragment is asked for.
 */
class WelnemexMobileFragmentFactory(
    dialogFragmentFactoryFunction: () -> FeatureFragmentFactory,
    bottomSheetDialogFragmentFactoryFunction: () -> FeatureFragmentFactory,
    dashboardFragmentFactoryFunction: () -> FeatureFragmentFactory,
    documentFragmentFactoryFunction: () -> FeatureFragmentFactory,
    userFragmentFactoryFunction: () -> FeatureFragmentFactory,
    accountFragmentFactoryFunction: () -> FeatureFragmentFactory,
    transactionFragmentFactoryFunction: () -> FeatureFragmentFactory,
    askUsAboutNounFactoryFunction: () -> FeatureFragmentFactory,
    externalTransferAccountFactoryFunction: () -> FeatureFragmentFactory,
    externalTransferAccountDialogFactoryFunction: () -> FeatureFragmentFactory,
    highRiskAuthorizationFragmentFactoryFunction: () -> FeatureFragmentFactory,
    zelleFragmentFactoryFunction: () -> FeatureFragmentFactory,
    ensentaFragmentFactoryFunction: () -> FeatureFragmentFactory,
    paymentFragmentFactoryFunction: () -> FeatureFragmentFactory,
    messageFragmentFactoryFunction: () -> FeatureFragmentFactory,
    settingsFragmentFactoryFunction: () -> FeatureFragmentFactory,
    organizationFragmentFactoryFunction: () -> FeatureFragmentFactory,
    payeeFragmentFactoryFunction: () -> FeatureFragmentFactory,
    alertConfigFragmentFactoryFunction: () -> FeatureFragmentFactory,
    editPayeeFragmentFactoryFunction: () -> FeatureFragmentFactory,
    recoveryFragmentFactoryFunction: () -> FeatureFragmentFactory,
    twoFactorFragmentFactoryFunction: () -> FeatureFragmentFactory,
    eulaFragmentFactoryFunction: () -> FeatureFragmentFactory,
    achFragmentFactoryFunction: () -> FeatureFragmentFactory,
    developerOptionsFragmentFactoryFunction: () -> FeatureFragmentFactory,
    institutionFragmentFactoryFunction: () -> FeatureFragmentFactory,
) : FragmentFactory() {

    // Order is priority: when two feature factories list the same class, the one earlier here
    // wins, so a dashboard entry would shadow a document entry for that class. Only the functions
    // are stored; none is called at construction.
    private val factoryFunctions = listOf(
        dialogFragmentFactoryFunction,
        bottomSheetDialogFragmentFactoryFunction,
        dashboardFragmentFactoryFunction,
        documentFragmentFactoryFunction,
        userFragmentFactoryFunction,
        accountFragmentFactoryFunction,
        transactionFragmentFactoryFunction,
        askUsAboutNounFactoryFunction,
        externalTransferAccountFactoryFunction,
        externalTransferAccountDialogFactoryFunction,
        highRiskAuthorizationFragmentFactoryFunction,
        zelleFragmentFactoryFunction,
        ensentaFragmentFactoryFunction,
        paymentFragmentFactoryFunction,
        messageFragmentFactoryFunction,
        settingsFragmentFactoryFunction,
        organizationFragmentFactoryFunction,
        payeeFragmentFactoryFunction,
        alertConfigFragmentFactoryFunction,
        editPayeeFragmentFactoryFunction,
        recoveryFragmentFactoryFunction,
        twoFactorFragmentFactoryFunction,
        eulaFragmentFactoryFunction,
        achFragmentFactoryFunction,
        developerOptionsFragmentFactoryFunction,
        institutionFragmentFactoryFunction,
    )

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // Resolves the name to a Fragment subclass through the FragmentFactory helper, which
        // throws if the class can't be loaded or isn't a Fragment.
        val fragmentClass = loadFragmentClass(classLoader, className)
        for (factoryFunction in factoryFunctions) {
            // Each factory function is invoked on every call that reaches it. Matching uses class
            // equality, so a provider registered for a parent class is not used for its
            // subclasses.
            val provider = factoryFunction().classToFragmentPairs.firstOrNull { it.first == fragmentClass }
            // The star projection erases the pair's type, so the provider's result needs the cast;
            // the loop stops at the first factory that holds the class.
            if (provider != null) return provider.second() as Fragment
        }
        // The default path builds the fragment through its public no-argument constructor and
        // fails for a class without one.
        return super.instantiate(classLoader, className)
    }
}
