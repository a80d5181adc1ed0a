/*
 * Exposes the four views of the third_game_result_item layout as typed final fields: a
 * MaterialCardView, an ImageView, a TextView and a SeekBar. Callers get an instance either by
 * inflating the layout through one of the two inflate methods or by passing an already inflated
 * root to bind. bind resolves every child by ID in a fixed order. It either returns a binding
 * whose fields are all set or throws a NullPointerException naming the first absent ID.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zallanex.ladguide2.R;

public final class ThirdGameResultItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView answerParent;

  @NonNull
  public final ImageView answerResultImage;

  @NonNull
  public final TextView resultPercentage;

  @NonNull
  public final SeekBar seekBar;

  private ThirdGameResultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView answerParent, @NonNull ImageView answerResultImage,
      @NonNull TextView resultPercentage, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.answerParent = answerParent;
    this.answerResultImage = answerResultImage;
    this.resultPercentage = resultPercentage;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdGameResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is neither attached nor given layout parameters by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThirdGameResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root, then attaches it to
    // parent only on request. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.third_game_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdGameResultItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID to report it below.
    int id;
    missingId: {
      // Checked first, so if answer_parent and any later view are both absent, only answer_parent
      // is named in the error.
      id = R.id.answer_parent;
      MaterialCardView answerParent = ViewBindings.findChildViewById(rootView, id);
      if (answerParent == null) {
        break missingId;
      }

      id = R.id.answer_result_image;
      ImageView answerResultImage = ViewBindings.findChildViewById(rootView, id);
      if (answerResultImage == null) {
        break missingId;
      }

      id = R.id.result_percentage;
      TextView resultPercentage = ViewBindings.findChildViewById(rootView, id);
      if (resultPercentage == null) {
        break missingId;
      }

      // R.id.seekBar is also looked up by ResultItemBinding; this lookup only searches under
      // rootView, so the same ID in another layout has no effect here.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // All four children were found at this point, and the unchecked cast requires rootView to be
      // a ConstraintLayout.
      return new ThirdGameResultItemBinding((ConstraintLayout) rootView, answerParent,
          answerResultImage, resultPercentage, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
