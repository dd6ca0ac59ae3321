/*
 * Binds the amount-entry step of a money request: a text line about who is asked, an amount field
 * and a next button. inflate produces the layout root and hands it to bind. bind either returns an
 * instance with all three views or throws, naming the one it could not find.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.R;

/** Binding for the request-money amount step (zelle_enter_amount_step). */
public final class ZelleEnterAmountStepBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind requires the root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView requestFromText;

  @NonNull
  public final EditText amountInput;

  @NonNull
  public final Button nextButton;

  /**
   * Reached only through bind, so every field is non-null once an instance exists.
   */
  private ZelleEnterAmountStepBinding(@NonNull LinearLayout rootView, @NonNull TextView requestFromText, @NonNull EditText amountInput, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.requestFromText = requestFromText;
    this.amountInput = amountInput;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleEnterAmountStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no container; the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleEnterAmountStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params,
    // while still returning the root that bind must search.
    View root = inflater.inflate(R.layout.zelle_enter_amount_step, parent, false);
    // addView is called on parent, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleEnterAmountStepBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so after a break it identifies exactly the
    // view that was absent.
    missingId: {
      id = R.id.request_from_text;
      TextView requestFromText = ViewBindings.findChildViewById(rootView, id);
      if (requestFromText == null) break missingId;
      id = R.id.amount_input;
      EditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) break missingId;
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) break missingId;
      // The root cast assumes a LinearLayout root; any other root type throws ClassCastException
      // here rather than returning.
      return new ZelleEnterAmountStepBinding((LinearLayout) rootView, requestFromText, amountInput, nextButton);
    }
    // If the amount field were missing, the message would end with its name, such as
    // package:id/amount_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
