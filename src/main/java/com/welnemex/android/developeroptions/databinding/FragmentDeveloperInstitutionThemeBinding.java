/*
 * Inflates fragment_developer_institution_theme and holds typed references to its root
 * LinearLayout and its RadioGroup. Both inflate overloads end in bind; the three-argument one
 * inflates detached and attaches to parent afterwards only when attachToParent is true. bind looks
 * the RadioGroup up among the root's children. If it is absent, bind throws NullPointerException
 * with the resource name of that id. The root is cast to LinearLayout, so any other root type
 * fails with ClassCastException.
 */
package com.welnemex.android.developeroptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.developeroptions.R;

/** Typed references to the views of fragment_developer_institution_theme.xml. */
public final class FragmentDeveloperInstitutionThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup institutionThemeRadioGroup;

  private FragmentDeveloperInstitutionThemeBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup institutionThemeRadioGroup) {
    this.rootView = rootView;
    this.institutionThemeRadioGroup = institutionThemeRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeveloperInstitutionThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeveloperInstitutionThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_developer_institution_theme, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeveloperInstitutionThemeBinding bind(@NonNull View rootView) {
    int id;
    // The break jumps past the constructor call to the throw below, where id still names the
    // RadioGroup.
    missingId: {
      id = R.id.institution_theme_radio_group;
      RadioGroup institutionThemeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (institutionThemeRadioGroup == null) {
        break missingId;
      }
      return new FragmentDeveloperInstitutionThemeBinding((LinearLayout) rootView, institutionThemeRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
