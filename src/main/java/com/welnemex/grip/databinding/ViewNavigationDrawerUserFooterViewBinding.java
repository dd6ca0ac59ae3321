/*
 * Gives typed access to the six views of the navigation drawer's user footer layout. Because that
 * layout is a merge layout, inflate places its children straight into the given parent and then
 * binds the parent. getRoot therefore returns the caller's parent, not a view owned by the layout.
 * bind looks the views up in a fixed order: expander, indicator, items, name, profile photo,
 * username. It throws for the first one it cannot find.
 */
package com.welnemex.grip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.grip.R;

/**
 * The views of view_navigation_drawer_user_footer_view, a merge layout inflated into the drawer's
 * user footer.
 */
public final class ViewNavigationDrawerUserFooterViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View expander;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profilePhoto;

  @NonNull
  public final TextView username;

  private ViewNavigationDrawerUserFooterViewBinding(@NonNull View rootView, @NonNull View expander,
      @NonNull ImageView indicator, @NonNull RecyclerView items, @NonNull TextView name,
      @NonNull ImageView profilePhoto, @NonNull TextView username) {
    this.rootView = rootView;
    this.expander = expander;
    this.indicator = indicator;
    this.items = items;
    this.name = name;
    this.profilePhoto = profilePhoto;
    this.username = username;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationDrawerUserFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // LayoutInflater requires a non-null root for a merge layout and always attaches the children
    // to it. That is why this overload takes a @NonNull parent and has no attachToParent flag.
    inflater.inflate(R.layout.view_navigation_drawer_user_footer_view, parent);
    // Binding the parent works because the merged children are now its direct descendants;
    // findChildViewById searches beneath it.
    return bind(parent);
  }

  @NonNull
  public static ViewNavigationDrawerUserFooterViewBinding bind(@NonNull View rootView) {
    int id = R.id.expander;
    View expander = ViewBindings.findChildViewById(rootView, id);
    if (expander == null) {
      throw missing(rootView, id);
    }
    id = R.id.indicator;
    ImageView indicator = ViewBindings.findChildViewById(rootView, id);
    if (indicator == null) {
      throw missing(rootView, id);
    }
    id = R.id.items;
    RecyclerView items = ViewBindings.findChildViewById(rootView, id);
    if (items == null) {
      throw missing(rootView, id);
    }
    id = R.id.name;
    TextView name = ViewBindings.findChildViewById(rootView, id);
    if (name == null) {
      throw missing(rootView, id);
    }
    id = R.id.profile_photo;
    ImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
    if (profilePhoto == null) {
      throw missing(rootView, id);
    }
    id = R.id.username;
    TextView username = ViewBindings.findChildViewById(rootView, id);
    if (username == null) {
      throw missing(rootView, id);
    }
    // Reached only after all six lookups succeeded, so every field of the binding is non-null.
    return new ViewNavigationDrawerUserFooterViewBinding(rootView, expander, indicator, items, name,
        profilePhoto, username);
  }

  /**
   * Returns the exception instead of throwing it, so each caller writes throw missing(...) and the
   * compiler sees that branch end. getResourceName turns the id into a readable name for the
   * message and throws Resources.NotFoundException if the id is unknown.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
