/*
 * Lists the institution's branches and ATMs within RADIUS_MILES of the device's last known
 * position, merged into one list and sorted by distance. On every start the fragment registers on
 * the bus. It then either looks up the position at once or first asks for coarse location
 * permission. The reply arrives as a bus event that fills the adapter or shows a message. Events
 * posted after onStop are not delivered here, because the fragment unregisters there. The list and
 * a message view share one place, and showMessage swaps between them.
 */
package com.welnemex.grip.institutionlocation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.InstitutionLocation
import com.welnemex.android.institution.model.InstitutionLocationType
import com.welnemex.android.institution.usecase.GetInstitutionLocationsErrorEvent
import com.welnemex.android.institution.usecase.GetInstitutionLocationsEvent
import com.welnemex.android.institution.usecase.InstitutionLocationsReceivedEvent
import com.welnemex.grip.R
import com.welnemex.grip.databinding.FragmentInstitutionLocationsBinding
import com.welnemex.grip.fragment.BaseFragment
import com.welnemex.grip.module.FragmentComponent
import com.welnemex.grip.util.LocationUtil

/**
 * The institution's branches and ATMs near the device, nearest first, as a list (the app has no
 * map service, so the map and the place search stay hidden). The look-up goes on the session's
 * bus to the InstitutionModel, whose answer (or error) comes back on it.
 */
class InstitutionLocationsFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks that may run outside that
     * span go through showMessage, which returns early on null.
     */
    private var binding: FragmentInstitutionLocationsBinding? = null

    private val locations = LocationsAdapter()

    /**
     * Created as a property initializer so the launcher is registered before the fragment is
     * created. A refusal shows the no-location message instead of the list.
     */
    private val askForLocation = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) findLocations() else showMessage(R.string.institution_locations_no_location)
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentInstitutionLocationsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireNotNull(binding).listInstitutionLocations.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = locations
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered before the request below is posted, so a reply on the bus finds this fragment
        // subscribed.
        mBus.register(this)
        // The permission is checked again on every start, so returning to the screen repeats the
        // look-up. When the permission is missing, the launcher's callback decides what happens.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            findLocations()
        } else {
            askForLocation.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.dashboard_locations.asStringProvider())
    }

    override fun onStop() {
        mBus.unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Dropped because the fragment can outlive its view, and holding the binding would keep
        // the destroyed views alive.
        binding = null
        super.onDestroyView()
    }

    @SuppressLint("MissingPermission") // Asked for before this is called.
    private fun findLocations() {
        val manager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes the newest cached fix, by timestamp, across all enabled providers. Providers with
        // no cached fix give null and are skipped. With none at all, here is null.
        val here = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull(Location::getTime)
        // showMessage returns Unit, so this elvis both shows the no-location message and leaves
        // the function when no valid point is found.
        val point = LocationUtil.getValidLatLng(here) ?: return showMessage(R.string.institution_locations_no_location)
        mBus.post(GetInstitutionLocationsEvent(point.latitude, point.longitude, RADIUS_MILES))
    }

    @Subscribe
    fun onLocations(event: InstitutionLocationsReceivedEvent) {
        // Branches and ATMs are merged before sorting, so kinds interleave. For example, an ATM at
        // 0.4, a branch at 1.2 and an ATM at 3.0 list in that order.
        val found = (event.branches + event.atms).sortedBy(InstitutionLocation::distance)
        locations.submit(found)
        // Passing null brings the list back if an earlier message had hidden it.
        if (found.isEmpty()) showMessage(R.string.institution_locations_none) else showMessage(null)
    }

    @Subscribe
    fun onLocationsFailed(event: GetInstitutionLocationsErrorEvent) {
        showMessage(R.string.institution_locations_failed)
    }

    /** Shows [message] in place of the list, or the list for null. */
    private fun showMessage(message: Int?) {
        val binding = binding ?: return
        // Exactly one of the list and the message view is visible after each call.
        binding.listInstitutionLocations.isVisible = message == null
        binding.emptyView.isVisible = message != null
        // With null, the old text stays in the TextView but is hidden.
        message?.let { binding.emptyView.findViewById<TextView>(R.id.institution_locations_message).setText(it) }
    }

    /** One row a location: its name, its kind and distance, its address. */
    private class LocationsAdapter : RecyclerView.Adapter<LocationsAdapter.Holder>() {
        private var items: List<InstitutionLocation> = emptyList()

        fun submit(locations: List<InstitutionLocation>) {
            items = locations
            // Replaces the whole list without diffing, so every row rebinds on each result.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.view_institution_location_row, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val location = items[position]
            val context = holder.itemView.context
            holder.name.text = location.name
            // Fills one format string with the localized kind word and the distance. Any type
            // other than ATM is labelled as a branch.
            holder.kind.text = context.getString(
                R.string.institution_locations_kind_distance,
                context.getString(if (location.type == InstitutionLocationType.ATM) R.string.institution_locations_atm else R.string.institution_locations_branch),
                location.distance,
            )
            holder.address.text = location.address
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.institution_location_name)
            val kind: TextView = view.findViewById(R.id.institution_location_kind)
            val address: TextView = view.findViewById(R.id.institution_location_address)
        }
    }

    private companion object {
        /**
         * Sent as whole miles with every look-up request.
         */
        const val RADIUS_MILES = 25
    }
}
