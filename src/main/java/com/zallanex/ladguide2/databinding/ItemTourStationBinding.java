/*
 * Binds the item_tour_station layout, a ConstraintLayout root holding a CardView, three
 * ImageViews, an inner ConstraintLayout, a ProgressBar and a title TextView. The inflate overloads
 * create the tree unattached and then call bind. bind resolves the seven children in order,
 * aborting at the first missing one with its resource name, and only then casts the root. The root
 * object is exposed both through getRoot and as tourOverviewItemContainer.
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

public final class ItemTourStationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageStationInActiveTour;

  @NonNull
  public final ImageView imageStationItem;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout playPauseLayout;

  @NonNull
  public final ProgressBar playingLoading;

  @NonNull
  public final TextView textTitleStationItem;

  @NonNull
  public final ConstraintLayout tourOverviewItemContainer;

  private ItemTourStationBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imageStationInActiveTour, @NonNull ImageView imageStationItem,
      @NonNull ImageView playPauseButton, @NonNull ConstraintLayout playPauseLayout,
      @NonNull ProgressBar playingLoading, @NonNull TextView textTitleStationItem,
      @NonNull ConstraintLayout tourOverviewItemContainer) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageStationInActiveTour = imageStationInActiveTour;
    this.imageStationItem = imageStationItem;
    this.playPauseButton = playPauseButton;
    this.playPauseLayout = playPauseLayout;
    this.playingLoading = playingLoading;
    this.textTitleStationItem = textTitleStationItem;
    this.tourOverviewItemContainer = tourOverviewItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTourStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTourStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; attaching happens separately
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tour_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTourStationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Seven children are looked up in the constructor's parameter order; findChildViewById
    // searches the whole subtree below the root, so nested views such as those in playPauseLayout
    // are found.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image_station_in_active_tour;
      ImageView imageStationInActiveTour = ViewBindings.findChildViewById(rootView, id);
      if (imageStationInActiveTour == null) {
        break missingId;
      }

      id = R.id.image_station_item;
      ImageView imageStationItem = ViewBindings.findChildViewById(rootView, id);
      if (imageStationItem == null) {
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

      id = R.id.playing_loading;
      // The variable's type selects the class returned; a view with this id that is not a
      // ProgressBar throws ClassCastException here rather than the missing-view error.
      ProgressBar playingLoading = ViewBindings.findChildViewById(rootView, id);
      if (playingLoading == null) {
        break missingId;
      }

      id = R.id.text_title_station_item;
      TextView textTitleStationItem = ViewBindings.findChildViewById(rootView, id);
      if (textTitleStationItem == null) {
        break missingId;
      }

      // Taken from the root after all seven lookups have passed, so a root that is not a
      // ConstraintLayout throws ClassCastException only once every child was found.
      ConstraintLayout tourOverviewItemContainer = (ConstraintLayout) rootView;

      return new ItemTourStationBinding((ConstraintLayout) rootView, cardView,
          imageStationInActiveTour, imageStationItem, playPauseButton, playPauseLayout,
          playingLoading, textTitleStationItem, tourOverviewItemContainer);
    }
    // Example: if only playing_loading is absent, the first five lookups pass, id is set to
    // playing_loading, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
