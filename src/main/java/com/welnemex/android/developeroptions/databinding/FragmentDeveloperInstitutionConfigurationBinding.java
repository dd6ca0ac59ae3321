/*
 * Inflates fragment_developer_institution_configuration and holds typed references to its root
 * LinearLayout and its RecyclerView. The one-argument inflate passes no parent. The three-argument
 * inflate always inflates without attaching, adds the view to parent only when asked, and both end
 * in bind. bind finds the RecyclerView by id and throws NullPointerException naming the missing
 * resource when it is absent. It casts the root to LinearLayout, so a layout with another root
 * type fails with ClassCastException.
 */
package com.welnemex.android.developeroptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.developeroptions.R;

/** Typed references to the views of fragment_developer_institution_configuration.xml. */
public final class FragmentDeveloperInstitutionConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView institutionConfigurationList;

  private FragmentDeveloperInstitutionConfigurationBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView institutionConfigurationList) {
    this.rootView = rootView;
    this.institutionConfigurationList = institutionConfigurationList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeveloperInstitutionConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeveloperInstitutionConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_developer_institution_configuration, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeveloperInstitutionConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw, with id holding
    // the id that was not found.
    missingId: {
      id = R.id.institution_configuration_list;
      RecyclerView institutionConfigurationList = ViewBindings.findChildViewById(rootView, id);
      if (institutionConfigurationList == null) {
        break missingId;
      }
      return new FragmentDeveloperInstitutionConfigurationBinding((LinearLayout) rootView, institutionConfigurationList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
