/*
 * Gives a base bottom sheet whose dependencies come from a Kodein container that is built on first
 * use. The container extends the nearest enclosing container, adds the subclass's fragment module,
 * and then lets that container's overrider change bindings. onCreate reads the visibility provider
 * and UI scheduler from it and hands them to bindVisibility, so nothing should read the container
 * before the fragment is attached. Subclasses can add bindings through kodeinFragmentModule and
 * tint views with setDarkModeOverlay.
 */
package com.welnemex.conversations.common.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import com.welnemex.conversations.common.util.getColorIntFromAttr
import com.welnemex.conversations.di.BindingOverrider
import com.welnemex.conversations.di.DialogVisibilityProvider
import com.example.conversations.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.elevation.ElevationOverlayProvider
import io.reactivex.Scheduler
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

@Deprecated(
    message = "This is deprecated in favor of a more consistent bottom sheet UX.",
    replaceWith = ReplaceWith(
        expression = "BaseBottomSheetDialogFragmentV2",
    )
)
abstract class InjectedBottomSheetDialogFragment : BottomSheetDialogFragment(), KodeinAware {
    private val dialogVisibilityProvider: DialogVisibilityProvider by instance()
    private val uiScheduler: Scheduler by instance(tag = "ui")

    /**
     * The container is lazy because closestKodein needs requireContext, which only succeeds once
     * the fragment is attached. The overrider runs after the fragment module is imported, so it
     * can change bindings from either source.
     */
    override val kodein: Kodein
        = Kodein.lazy(false) {
            val activityKodein: Kodein by closestKodein(requireContext())
            extend(activityKodein)
            import(kodeinFragmentModule())

            val bindingOverrider: BindingOverrider by activityKodein.instance()
            bindingOverrider.overrideBindings(this)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindVisibility(this as AppCompatDialogFragment, dialogVisibilityProvider, uiScheduler)
    }

    /**
     * Empty by default. Override it to add bindings scoped to this fragment.
     */
    open fun kodeinFragmentModule() : Kodein.Module {
        return Kodein.Module {
        }
    }

    fun View.setDarkModeOverlay() {
        val surfaceColor = requireContext().getColorIntFromAttr(
            R.attr.secondary_content_background_color
        )
        val elevation = requireContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_elevation).toFloat()
        val elevationOverlayProvider = ElevationOverlayProvider(requireContext())

        // Blends an elevation overlay into the surface colour only when the theme enables
        // elevation overlays; otherwise the plain colour is kept.
        val surfaceColorWithOverlayIfNeeded  = elevationOverlayProvider
            .compositeOverlayIfNeeded(surfaceColor, elevation)

        setBackgroundColor(surfaceColorWithOverlayIfNeeded)
    }
}
