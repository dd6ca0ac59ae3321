/*
 * Binds the institution search screen: a text field for the query, a text shown when no
 * institution matches, a RecyclerView of results and a button for external transfer setup, all
 * under a LinearLayout root. inflate builds the view tree and hands it to bind. bind looks up the
 * four children by id in declared order and returns a holder only if all are present. The fields
 * are final and set once in the private constructor, so a holder always refers to the views of a
 * single inflated tree.
 */
package com.welnemex.android.institution.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.welnemex.android.institution.R;

/**
 * Holds the views of fragment_add_institution_search.
 */
public final class FragmentAddInstitutionSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The editable query field, typed TextInputEditText.
   */
  @NonNull
  public final TextInputEditText searchContainer;

  @NonNull
  public final TextView noInstitutionsFound;

  @NonNull
  public final RecyclerView addInstitutionSearchOptions;

  @NonNull
  public final MaterialButton externalTransfersSetup;

  private FragmentAddInstitutionSearchBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText searchContainer, @NonNull TextView noInstitutionsFound, @NonNull RecyclerView addInstitutionSearchOptions, @NonNull MaterialButton externalTransfersSetup) {
    this.rootView = rootView;
    this.searchContainer = searchContainer;
    this.noInstitutionsFound = noInstitutionsFound;
    this.addInstitutionSearchOptions = addInstitutionSearchOptions;
    this.externalTransfersSetup = externalTransfersSetup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddInstitutionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddInstitutionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, not by the inflater. Attaching through the
    // inflater would make it return the parent, so this way bind always receives the inflated root
    // itself.
    View root = inflater.inflate(R.layout.fragment_add_institution_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddInstitutionSearchBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, the block is left with id set to that child. getResourceName then
    // turns the id into package:type/name text for the exception.
    missingId: {
      id = R.id.search_container;
      TextInputEditText searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.no_institutions_found;
      TextView noInstitutionsFound = ViewBindings.findChildViewById(rootView, id);
      if (noInstitutionsFound == null) {
        break missingId;
      }

      id = R.id.add_institution_search_options;
      RecyclerView addInstitutionSearchOptions = ViewBindings.findChildViewById(rootView, id);
      if (addInstitutionSearchOptions == null) {
        break missingId;
      }

      id = R.id.external_transfers_setup;
      MaterialButton externalTransfersSetup = ViewBindings.findChildViewById(rootView, id);
      if (externalTransfersSetup == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new FragmentAddInstitutionSearchBinding((LinearLayout) rootView, searchContainer, noInstitutionsFound, addInstitutionSearchOptions, externalTransfersSetup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
