/*
 * Binds the squares element layout. Its ConstraintLayout root holds a card, an inner layout, a
 * play/pause button inside its own container, a loading indicator, an image and a title, all
 * exposed as final fields. Each inflate overload inflates without attaching, attaches on request,
 * and calls bind. bind checks the seven ids in a fixed order and either builds the binding or
 * throws with the resource name of the first missing view.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemSquaresElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout playPauseLayout;

  @NonNull
  public final ProgressBar playingLoading;

  @NonNull
  public final ImageView squaresElementImage;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, so every field is a view it actually found.
   */
  private ItemSquaresElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView2, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView playPauseButton, @NonNull ConstraintLayout playPauseLayout,
      @NonNull ProgressBar playingLoading, @NonNull ImageView squaresElementImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.constraintLayout2 = constraintLayout2;
    this.playPauseButton = playPauseButton;
    this.playPauseLayout = playPauseLayout;
    this.playingLoading = playingLoading;
    this.squaresElementImage = squaresElementImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquaresElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquaresElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater never attaches the view itself; the parent only supplies layout
    // params. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.item_squares_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquaresElementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // The first missing view ends the search. For example, if playing_loading and title are both
    // absent, the first four lookups succeed and the message names playing_loading; title is never
    // checked.
    missingId: {
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.play_pause_layout;
      // The play/pause container is a nested ConstraintLayout, separate from the root and from
      // constraintLayout2.
      ConstraintLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      id = R.id.playing_loading;
      // The loading indicator must be a ProgressBar to fit this variable's type.
      ProgressBar playingLoading = ViewBindings.findChildViewById(rootView, id);
      if (playingLoading == null) {
        break missingId;
      }

      id = R.id.squares_element_image;
      ImageView squaresElementImage = ViewBindings.findChildViewById(rootView, id);
      if (squaresElementImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException rather
      // than the missing-view exception.
      return new ItemSquaresElementBinding((ConstraintLayout) rootView, cardView2,
          constraintLayout2, playPauseButton, playPauseLayout, playingLoading, squaresElementImage,
          title);
    }
    // id still holds the lookup that broke out; getResourceName converts it to a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
