/*
 * Binds the layout_mini_player layout: a ConstraintLayout root with an audio ProgressBar, a
 * CardView, a view named gradiant, an ImageView, a buffering ProgressBar, a play/pause ImageView
 * inside its own ConstraintLayout, and two title TextViews. inflate builds the tree and passes the
 * root to bind. bind resolves all nine children by id in a fixed order and stores them in final
 * fields. The first child not found ends the lookup and raises a NullPointerException carrying
 * that child's resource name, so a binding is returned only when every child exists.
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

public final class LayoutMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar audioProgressBar;

  @NonNull
  public final CardView cardView;

  /**
   * Typed as plain View, so callers can use only View methods on it without a cast.
   */
  @NonNull
  public final View gradiant;

  @NonNull
  public final ImageView imageStationItem;

  @NonNull
  public final ProgressBar miniPlayerBuffering;

  @NonNull
  public final ImageView miniPlayerPlayPause;

  /**
   * This is the ConstraintLayout found by its own id, a different object from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout miniPlayerPlayPauseLayout;

  @NonNull
  public final TextView textTitleLayoutMiniPlayer;

  @NonNull
  public final TextView tourTitleLayoutMiniPlayer;

  private LayoutMiniPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar audioProgressBar, @NonNull CardView cardView, @NonNull View gradiant,
      @NonNull ImageView imageStationItem, @NonNull ProgressBar miniPlayerBuffering,
      @NonNull ImageView miniPlayerPlayPause, @NonNull ConstraintLayout miniPlayerPlayPauseLayout,
      @NonNull TextView textTitleLayoutMiniPlayer, @NonNull TextView tourTitleLayoutMiniPlayer) {
    this.rootView = rootView;
    this.audioProgressBar = audioProgressBar;
    this.cardView = cardView;
    this.gradiant = gradiant;
    this.imageStationItem = imageStationItem;
    this.miniPlayerBuffering = miniPlayerBuffering;
    this.miniPlayerPlayPause = miniPlayerPlayPause;
    this.miniPlayerPlayPauseLayout = miniPlayerPlayPauseLayout;
    this.textTitleLayoutMiniPlayer = textTitleLayoutMiniPlayer;
    this.tourTitleLayoutMiniPlayer = tourTitleLayoutMiniPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiniPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that on break it names the failing child. With nine
    // children checked in order, a missing mini_player_play_pause is reported even if the two
    // title views after it are also missing.
    missingId: {
      id = R.id.audio_progress_bar;
      ProgressBar audioProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (audioProgressBar == null) {
        break missingId;
      }

      id = R.id.cardView;
      // findChildViewById searches rootView's descendants and returns null rather than throwing
      // when the id is absent, which is what lets each check in this block break out.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.gradiant;
      View gradiant = ViewBindings.findChildViewById(rootView, id);
      if (gradiant == null) {
        break missingId;
      }

      id = R.id.image_station_item;
      ImageView imageStationItem = ViewBindings.findChildViewById(rootView, id);
      if (imageStationItem == null) {
        break missingId;
      }

      id = R.id.mini_player_buffering;
      ProgressBar miniPlayerBuffering = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerBuffering == null) {
        break missingId;
      }

      id = R.id.mini_player_play_pause;
      ImageView miniPlayerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlayPause == null) {
        break missingId;
      }

      id = R.id.mini_player_play_pause_layout;
      ConstraintLayout miniPlayerPlayPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlayPauseLayout == null) {
        break missingId;
      }

      id = R.id.text_title_layout_mini_player;
      TextView textTitleLayoutMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (textTitleLayoutMiniPlayer == null) {
        break missingId;
      }

      id = R.id.tour_title_layout_mini_player;
      TextView tourTitleLayoutMiniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tourTitleLayoutMiniPlayer == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout and throws ClassCastException otherwise.
      return new LayoutMiniPlayerBinding((ConstraintLayout) rootView, audioProgressBar, cardView,
          gradiant, imageStationItem, miniPlayerBuffering, miniPlayerPlayPause,
          miniPlayerPlayPauseLayout, textTitleLayoutMiniPlayer, tourTitleLayoutMiniPlayer);
    }
    // Reached only by a break. getResourceName converts the id to its package:type/entry text for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
