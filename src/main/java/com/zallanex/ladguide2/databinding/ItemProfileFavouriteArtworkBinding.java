/*
 * Binds the favourite artwork item layout used on the profile. It exposes eight views under a
 * ConstraintLayout root: a card, a nested layout, a favourite icon, a play/pause button, a loading
 * indicator, an image, the play/pause container and a station title. The inflate overloads create
 * the view detached and attach it only on request, then pass it to bind. bind checks each of the
 * eight ids in a fixed sequence and builds the binding only when every one is found. Otherwise it
 * throws a NullPointerException naming the first absent id.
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

public final class ItemProfileFavouriteArtworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView favouriteIcon;

  @NonNull
  public final ImageView favouritePlayPauseButton;

  @NonNull
  public final ProgressBar favouritePlayingLoading;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout playPauseLayout;

  @NonNull
  public final TextView stationTitle;

  /**
   * Private, so instances come only from bind, which guarantees each argument was found and is
   * non-null.
   */
  private ItemProfileFavouriteArtworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView2, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView favouriteIcon, @NonNull ImageView favouritePlayPauseButton,
      @NonNull ProgressBar favouritePlayingLoading, @NonNull ImageView image,
      @NonNull ConstraintLayout playPauseLayout, @NonNull TextView stationTitle) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.constraintLayout2 = constraintLayout2;
    this.favouriteIcon = favouriteIcon;
    this.favouritePlayPauseButton = favouritePlayPauseButton;
    this.favouritePlayingLoading = favouritePlayingLoading;
    this.image = image;
    this.playPauseLayout = playPauseLayout;
    this.stationTitle = stationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileFavouriteArtworkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileFavouriteArtworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater never attaches. parent, if present, only affects the layout
    // params. Attaching follows, and only when attachToParent is true; a null parent then makes
    // addView throw.
    View root = inflater.inflate(R.layout.item_profile_favourite_artwork, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileFavouriteArtworkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // Lookups run in the order the fields are declared, and the first failure ends the block.
    // Example: with image and station_title both missing, the lookups through
    // favourite_playing_loading succeed, image fails, and the message names image; station_title
    // is never checked.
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

      id = R.id.favourite_icon;
      ImageView favouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favouriteIcon == null) {
        break missingId;
      }

      id = R.id.favourite_play_pause_button;
      ImageView favouritePlayPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (favouritePlayPauseButton == null) {
        break missingId;
      }

      id = R.id.favourite_playing_loading;
      // The loading indicator must be a ProgressBar, or the typed lookup result will not fit this
      // variable's type.
      ProgressBar favouritePlayingLoading = ViewBindings.findChildViewById(rootView, id);
      if (favouritePlayingLoading == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play_pause_layout;
      // This play/pause container is a child ConstraintLayout, separate from both the root and
      // constraintLayout2.
      ConstraintLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      id = R.id.station_title;
      TextView stationTitle = ViewBindings.findChildViewById(rootView, id);
      if (stationTitle == null) {
        break missingId;
      }

      // Casting the root means a layout whose root is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view message.
      return new ItemProfileFavouriteArtworkBinding((ConstraintLayout) rootView, cardView2,
          constraintLayout2, favouriteIcon, favouritePlayPauseButton, favouritePlayingLoading, image,
          playPauseLayout, stationTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
