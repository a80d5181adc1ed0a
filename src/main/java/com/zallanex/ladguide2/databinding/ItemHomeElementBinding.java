/*
 * Maps the views of the item_home_element layout, whose root is a CardView, onto typed fields. The
 * fields cover the title, subtitle and tag texts, an image with its container, a play/pause image
 * inside its own ConstraintLayout, a ProgressBar and a tag LinearLayout. inflate builds the layout
 * and passes its root to bind. bind resolves the nine IDs in order, stops at the first that is
 * absent and throws, and otherwise wraps them all in one binding. Nothing mutates the fields after
 * construction.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemHomeElementBinding implements ViewBinding {
  /**
   * The CardView at the top of the layout, returned by getRoot so callers can add it to a
   * container or list row.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView elementSubtitle;

  @NonNull
  public final TextView elementTag;

  @NonNull
  public final TextView elementTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout playPauseLayout;

  @NonNull
  public final ProgressBar playingLoading;

  @NonNull
  public final LinearLayout tagLayout;

  /**
   * Private: only bind calls it, with views it has already found, so no field can be null.
   */
  private ItemHomeElementBinding(@NonNull CardView rootView, @NonNull TextView elementSubtitle,
      @NonNull TextView elementTag, @NonNull TextView elementTitle, @NonNull ImageView image,
      @NonNull ConstraintLayout imageLayout, @NonNull ImageView playPauseButton,
      @NonNull ConstraintLayout playPauseLayout, @NonNull ProgressBar playingLoading,
      @NonNull LinearLayout tagLayout) {
    this.rootView = rootView;
    this.elementSubtitle = elementSubtitle;
    this.elementTag = elementTag;
    this.elementTitle = elementTitle;
    this.image = image;
    this.imageLayout = imageLayout;
    this.playPauseButton = playPauseButton;
    this.playPauseLayout = playPauseLayout;
    this.playingLoading = playingLoading;
    this.tagLayout = tagLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed for attachToRoot so the call returns this layout's root rather than the
    // parent. parent is still used to build the root's layout params. The optional addView below
    // does the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeElementBinding bind(@NonNull View rootView) {
    int id;
    // The ID is written to id before every search, so after a break id still holds the ID that
    // returned null. Lookups below a missing one are skipped.
    missingId: {
      id = R.id.element_subtitle;
      TextView elementSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (elementSubtitle == null) {
        break missingId;
      }

      id = R.id.element_tag;
      TextView elementTag = ViewBindings.findChildViewById(rootView, id);
      if (elementTag == null) {
        break missingId;
      }

      id = R.id.element_title;
      TextView elementTitle = ViewBindings.findChildViewById(rootView, id);
      if (elementTitle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_layout;
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.play_pause_layout;
      ConstraintLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      // The ProgressBar is looked up like the other views, so a layout without it fails binding
      // here.
      id = R.id.playing_loading;
      ProgressBar playingLoading = ViewBindings.findChildViewById(rootView, id);
      if (playingLoading == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // Requires the inflated root to actually be a CardView; otherwise a ClassCastException is
      // thrown here.
      return new ItemHomeElementBinding((CardView) rootView, elementSubtitle, elementTag,
          elementTitle, image, imageLayout, playPauseButton, playPauseLayout, playingLoading,
          tagLayout);
    }
    // Reports the missing view by its resource name, which is easier to trace in a crash log than
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
