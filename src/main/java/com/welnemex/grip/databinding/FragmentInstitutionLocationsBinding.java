/*
 * Binds the institution-locations layout's views to typed public fields. Both inflate overloads
 * inflate the layout and hand its root to bind, which looks up seven descendant views by id in a
 * fixed order. bind either returns a binding that holds them all or throws, naming the first id
 * that was not found. Callers can also pass an already-inflated root straight to bind.
 */
package com.welnemex.grip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.grip.R;
import com.welnemex.grip.widget.DropDownOverlayView;

public final class FragmentInstitutionLocationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView autocompleteFragment;

  @NonNull
  public final DropDownOverlayView dropDownOverlay;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final FrameLayout layoutPlayServices;

  @NonNull
  public final RecyclerView listInstitutionLocations;

  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final AppCompatTextView needGooglePlayServices;

  private FragmentInstitutionLocationsBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView autocompleteFragment,
      @NonNull DropDownOverlayView dropDownOverlay, @NonNull FrameLayout emptyView,
      @NonNull FrameLayout layoutPlayServices, @NonNull RecyclerView listInstitutionLocations,
      @NonNull FragmentContainerView mapFragment,
      @NonNull AppCompatTextView needGooglePlayServices) {
    this.rootView = rootView;
    this.autocompleteFragment = autocompleteFragment;
    this.dropDownOverlay = dropDownOverlay;
    this.emptyView = emptyView;
    this.layoutPlayServices = layoutPlayServices;
    this.listInstitutionLocations = listInstitutionLocations;
    this.mapFragment = mapFragment;
    this.needGooglePlayServices = needGooglePlayServices;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstitutionLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstitutionLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent, so
    // bind always receives this layout's top view. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_institution_locations, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstitutionLocationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw below, with id still holding the
    // lookup that failed. Lookups run in a fixed order, so only the first absent view is reported.
    // For example, if both empty_view and map_fragment are absent, the message names empty_view.
    missingId: {
      id = R.id.autocomplete_fragment;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root view itself.
      FragmentContainerView autocompleteFragment = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteFragment == null) {
        break missingId;
      }

      id = R.id.drop_down_overlay;
      DropDownOverlayView dropDownOverlay = ViewBindings.findChildViewById(rootView, id);
      if (dropDownOverlay == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_play_services;
      FrameLayout layoutPlayServices = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayServices == null) {
        break missingId;
      }

      id = R.id.list_institution_locations;
      RecyclerView listInstitutionLocations = ViewBindings.findChildViewById(rootView, id);
      if (listInstitutionLocations == null) {
        break missingId;
      }

      id = R.id.map_fragment;
      FragmentContainerView mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.need_google_play_services;
      AppCompatTextView needGooglePlayServices = ViewBindings.findChildViewById(rootView, id);
      if (needGooglePlayServices == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails here with a ClassCastException
      // rather than the missing-view error.
      return new FragmentInstitutionLocationsBinding((FrameLayout) rootView, autocompleteFragment,
          dropDownOverlay, emptyView, layoutPlayServices, listInstitutionLocations, mapFragment,
          needGooglePlayServices);
    }
    // getResourceName gives the id's full resource name, which ends in id/ followed by the entry
    // name, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
