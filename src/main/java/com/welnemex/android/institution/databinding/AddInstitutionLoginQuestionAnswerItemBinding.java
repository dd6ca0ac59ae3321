/*
 * Binds the views of one login question row, a question label and an answer field under a
 * LinearLayout root. inflate builds the view tree and passes it to bind. bind finds each child by
 * id and wraps them in the holder. A caller can also pass an already inflated row straight to
 * bind. Both paths end in bind, which throws if either child is absent.
 */
package com.welnemex.android.institution.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.welnemex.android.institution.R;

/**
 * Holds the views of add_institution_login_question_answer_item.
 */
public final class AddInstitutionLoginQuestionAnswerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextInputEditText answer;

  private AddInstitutionLoginQuestionAnswerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView question, @NonNull TextInputEditText answer) {
    this.rootView = rootView;
    this.question = question;
    this.answer = answer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddInstitutionLoginQuestionAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddInstitutionLoginQuestionAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false, so the parent only supplies layout params. The view
    // is added by hand below. When attachToParent is true, parent must be non-null because it is
    // dereferenced.
    View root = inflater.inflate(R.layout.add_institution_login_question_answer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddInstitutionLoginQuestionAnswerItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs the lookups in order. The first null breaks out with id still holding
    // that child's id, so the message below names the missing view.
    missingId: {
      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.answer;
      TextInputEditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new AddInstitutionLoginQuestionAnswerItemBinding((LinearLayout) rootView, question, answer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
