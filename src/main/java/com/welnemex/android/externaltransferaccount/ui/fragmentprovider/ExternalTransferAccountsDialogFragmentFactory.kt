package com.welnemex.android.externaltransferaccount.ui.fragmentprovider

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import javax.inject.Inject

/**
 * The dialog slot of the external transfer account screens in the app's fragment factory. Their dialogs (routing
 * number help, errors) are alert dialogs the screens show themselves, so no dialog fragment is built here.
 */
class ExternalTransferAccountsDialogFragmentFactory @Inject constructor() : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = emptyList()
}
