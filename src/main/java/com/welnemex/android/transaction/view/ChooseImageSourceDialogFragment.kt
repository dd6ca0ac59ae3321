/*
 * A dialog with two choices that both open the transaction camera screen. It passes on the
 * transaction id from its own arguments, along with whether to pick from the device's images
 * instead of taking a photo.
 */
package com.welnemex.android.transaction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.BaseDialogFragment
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.navigation.TransactionDestinations

/** Asks where a new receipt comes from: a photo taken now or an image on the device. */
class ChooseImageSourceDialogFragment : BaseDialogFragment() {
    /**
     * Only the transaction id from these arguments is used.
     */
    private val args: TransactionDestinations.TransactionDetails.Args by parcelableArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_choose_image_source, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.take_photo).setOnSingleClickListener { toCamera(fromLibrary = false) }
        // Both rows lead to the same screen; only the fromLibrary flag differs, and it decides
        // which picker that screen opens at once.
        view.findViewById<View>(R.id.choose_from_library).setOnSingleClickListener { toCamera(fromLibrary = true) }
    }

    private fun toCamera(fromLibrary: Boolean) {
        // safeNavigate follows the ChooseImageSource action to the camera screen, with that
        // screen's own Args built from the id and the flag.
        findNavController().safeNavigate(
            TransactionDestinations.ChooseImageSource.toCamera,
            TransactionDestinations.TransactionCamera.Args(args.transactionId, fromLibrary),
        )
    }
}
