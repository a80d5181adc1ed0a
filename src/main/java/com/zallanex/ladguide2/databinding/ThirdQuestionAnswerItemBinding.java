/*
 * Wraps the third_question_answer_item layout, giving typed access to its answer ImageView and a
 * MaterialCardView. inflate produces the view tree and defers to bind. bind resolves both children
 * by ID, the image first, and either returns an instance holding them with the root or throws
 * naming the missing ID.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zallanex.ladguide2.R;

public final class ThirdQuestionAnswerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView answerImage;

  @NonNull
  public final MaterialCardView answerParent;

  private ThirdQuestionAnswerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView answerImage, @NonNull MaterialCardView answerParent) {
    this.rootView = rootView;
    this.answerImage = answerImage;
    this.answerParent = answerParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdQuestionAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no layout parameters from a container are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThirdQuestionAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps root as this layout's root view
    // rather than parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.third_question_answer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdQuestionAnswerItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID to report it below.
    int id;
    missingId: {
      // If both views are absent, only answer_image is reported, since its check runs first and
      // the block is left at once.
      id = R.id.answer_image;
      ImageView answerImage = ViewBindings.findChildViewById(rootView, id);
      if (answerImage == null) {
        break missingId;
      }

      id = R.id.answer_parent;
      MaterialCardView answerParent = ViewBindings.findChildViewById(rootView, id);
      if (answerParent == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, because the cast is unchecked.
      return new ThirdQuestionAnswerItemBinding((ConstraintLayout) rootView, answerImage,
          answerParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
