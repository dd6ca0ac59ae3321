/*
 * View binding for one message row. bind finds the six child views, two images and four text
 * views, by id and hands them to the private constructor. The inflate overloads build the row and
 * then call bind. Callers reach the children through the public final fields and the row through
 * getRoot.
 */
package com.welnemex.android.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.message.R;

public final class RowMessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of these fields is set once in the constructor and is never null, because bind throws
   * instead of constructing with a missing view.
   */
  @NonNull
  public final ImageView additionalParty;

  @NonNull
  public final TextView contact;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView unread;

  private RowMessageListBinding(@NonNull LinearLayout rootView, @NonNull ImageView additionalParty, @NonNull TextView contact, @NonNull TextView date, @NonNull ImageView icon, @NonNull TextView message, @NonNull TextView unread) {
    this.rootView = rootView;
    this.additionalParty = additionalParty;
    this.contact = contact;
    this.date = date;
    this.icon = icon;
    this.message = message;
    this.unread = unread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the row itself. When attachToParent is true, the row is added by
    // the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out with id still set to that view's id.
    // Lookups run in field order, so when several views are missing, the first in that order, such
    // as additional_party before contact, is the one reported.
    missingId: {
      id = R.id.additional_party;
      ImageView additionalParty = ViewBindings.findChildViewById(rootView, id);
      if (additionalParty == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.unread;
      TextView unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed, and the root must be a
      // LinearLayout for the cast.
      return new RowMessageListBinding((LinearLayout) rootView, additionalParty, contact, date, icon, message, unread);
    }
    // getResourceName turns the numeric id into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
