/*
 * Binds the three views of the result_item layout, two TextViews and a SeekBar, to typed final
 * fields. Each inflate overload inflates the layout and hands its root to bind. bind finds the
 * children by ID in order and throws a NullPointerException naming the first missing one.
 * Otherwise it wraps the children with the root in a new instance.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ResultItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerTitle;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final SeekBar seekBar;

  private ResultItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView answerTitle,
      @NonNull TextView percentage, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.answerTitle = answerTitle;
    this.percentage = percentage;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching, so the root gets no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root. parent, when given, only
    // supplies layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID to report it below.
    int id;
    missingId: {
      // With both percentage and seekBar missing, the break at the percentage check fires first,
      // so the error names percentage.
      id = R.id.answer_title;
      TextView answerTitle = ViewBindings.findChildViewById(rootView, id);
      if (answerTitle == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast is unchecked, so bind expects the root view of result_item, a ConstraintLayout.
      return new ResultItemBinding((ConstraintLayout) rootView, answerTitle, percentage, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
