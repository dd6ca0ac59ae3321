/*
 * Binds the login questions screen, a RecyclerView of questions and a BodyFooterButtonView that
 * submits the answers, under a LinearLayout root. Both inflate paths end in bind, which looks up
 * the two children by id. bind throws naming the first child it can't find, and returns a holder
 * only when both exist.
 */
package com.welnemex.android.institution.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.common.ui.widget.BodyFooterButtonView;
import com.welnemex.android.institution.R;

/**
 * Holds the views of fragment_add_institution_login_questions_fragment.
 */
public final class FragmentAddInstitutionLoginQuestionsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView questionList;

  @NonNull
  public final BodyFooterButtonView submitAnswers;

  private FragmentAddInstitutionLoginQuestionsFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView questionList, @NonNull BodyFooterButtonView submitAnswers) {
    this.rootView = rootView;
    this.questionList = questionList;
    this.submitAnswers = submitAnswers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddInstitutionLoginQuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML have no container to apply to until
    // the view is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddInstitutionLoginQuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_institution_login_questions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddInstitutionLoginQuestionsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // question_list is checked before submit_answers. If both are missing, only question_list is
    // reported.
    missingId: {
      id = R.id.question_list;
      RecyclerView questionList = ViewBindings.findChildViewById(rootView, id);
      if (questionList == null) {
        break missingId;
      }

      id = R.id.submit_answers;
      BodyFooterButtonView submitAnswers = ViewBindings.findChildViewById(rootView, id);
      if (submitAnswers == null) {
        break missingId;
      }

      // Reached only once both lookups returned views, so neither field can be null.
      return new FragmentAddInstitutionLoginQuestionsFragmentBinding((LinearLayout) rootView, questionList, submitAnswers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
