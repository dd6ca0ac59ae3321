/*
 * Wraps the root of the row_transaction_noun_list_placeholder layout without holding any child
 * views. inflate builds the view and passes it to bind, which only rejects null before storing the
 * root for getRoot.
 */
package com.welnemex.android.conversations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welnemex.android.conversations.R;

public final class RowTransactionNounListPlaceholderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RowTransactionNounListPlaceholderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTransactionNounListPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then adds the view itself, so the parent supplies layout params while
   * bind still gets the row root. A true attachToParent requires a non-null parent.
   */
  @NonNull
  public static RowTransactionNounListPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_transaction_noun_list_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTransactionNounListPlaceholderBinding bind(@NonNull View rootView) {
    // bind looks up no children, so this null check is its only validation, and a null root fails
    // here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RowTransactionNounListPlaceholderBinding(rootView);
  }
}
