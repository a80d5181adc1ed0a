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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

/**
 * Holds typed references to the views of R.layout.fragment_camera. All of them are resolved once
 * in bind(), so every field is non-null after construction and callers need no null checks.
 */
public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bubbleClose;

  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final ImageView frame;

  @NonNull
  public final LinearLayout hint;

  @NonNull
  public final LinearLayout holdButton;

  @NonNull
  public final LinearLayout holdLayout;

  @NonNull
  public final TextView optionalTitle;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout playPauseLayout;

  @NonNull
  public final ProgressBar playingLoading;

  @NonNull
  public final LinearLayout scannerSeeMoreLayout;

  @NonNull
  public final ProgressBar scanningLoading;

  @NonNull
  public final TextView seeMore;

  @NonNull
  public final LinearLayoutCompat stationHint;

  @NonNull
  public final TextView stationLongText;

  @NonNull
  public final LinearLayoutCompat stationLongTextParent;

  @NonNull
  public final TextView stationText;

  @NonNull
  public final TextView stationTitle;

  @NonNull
  public final PreviewView viewFinder;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bubbleClose,
      @NonNull ConstraintLayout cameraContainer, @NonNull ImageView frame,
      @NonNull LinearLayout hint, @NonNull LinearLayout holdButton,
      @NonNull LinearLayout holdLayout, @NonNull TextView optionalTitle,
      @NonNull ImageView playPauseButton, @NonNull ConstraintLayout playPauseLayout,
      @NonNull ProgressBar playingLoading, @NonNull LinearLayout scannerSeeMoreLayout,
      @NonNull ProgressBar scanningLoading, @NonNull TextView seeMore,
      @NonNull LinearLayoutCompat stationHint, @NonNull TextView stationLongText,
      @NonNull LinearLayoutCompat stationLongTextParent, @NonNull TextView stationText,
      @NonNull TextView stationTitle, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.bubbleClose = bubbleClose;
    this.cameraContainer = cameraContainer;
    this.frame = frame;
    this.hint = hint;
    this.holdButton = holdButton;
    this.holdLayout = holdLayout;
    this.optionalTitle = optionalTitle;
    this.playPauseButton = playPauseButton;
    this.playPauseLayout = playPauseLayout;
    this.playingLoading = playingLoading;
    this.scannerSeeMoreLayout = scannerSeeMoreLayout;
    this.scanningLoading = scanningLoading;
    this.seeMore = seeMore;
    this.stationHint = stationHint;
    this.stationLongText = stationLongText;
    this.stationLongTextParent = stationLongTextParent;
    this.stationText = stationText;
    this.stationTitle = stationTitle;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes from XML are not applied. The container the
   * caller later adds it to decides its size.
   */
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's layout_* attributes are resolved against
   * it; inflation itself never attaches. When attachToParent is true, parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so the same view tree is bound whether or not it was
    // attached.
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here before searching. When a view is missing, id still names it,
    // so the exception reports the first missing view in this order.
    int id;
    // This is a labeled block: any break skips the constructor and falls through to the throw.
    // Only a run where every lookup succeeds returns.
    missingId: {
      id = R.id.bubble_close;
      // findChildViewById is generic, so the declared type acts as an unchecked cast. A view with
      // this id but a different class fails with ClassCastException, not with the missing-view
      // message.
      ImageView bubbleClose = ViewBindings.findChildViewById(rootView, id);
      if (bubbleClose == null) {
        break missingId;
      }

      // cameraContainer is not looked up. It is the root view itself cast to ConstraintLayout, so
      // cameraContainer and getRoot() are the same object. If the layout root ever has another
      // type, this cast throws before the remaining children are checked.
      ConstraintLayout cameraContainer = (ConstraintLayout) rootView;

      id = R.id.frame;
      ImageView frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.hint;
      LinearLayout hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.hold_button;
      LinearLayout holdButton = ViewBindings.findChildViewById(rootView, id);
      if (holdButton == null) {
        break missingId;
      }

      id = R.id.hold_layout;
      LinearLayout holdLayout = ViewBindings.findChildViewById(rootView, id);
      if (holdLayout == null) {
        break missingId;
      }

      id = R.id.optional_title;
      TextView optionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionalTitle == null) {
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
      ProgressBar playingLoading = ViewBindings.findChildViewById(rootView, id);
      if (playingLoading == null) {
        break missingId;
      }

      id = R.id.scanner_see_more_layout;
      LinearLayout scannerSeeMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scannerSeeMoreLayout == null) {
        break missingId;
      }

      id = R.id.scanning_loading;
      ProgressBar scanningLoading = ViewBindings.findChildViewById(rootView, id);
      if (scanningLoading == null) {
        break missingId;
      }

      id = R.id.see_more;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.station_hint;
      LinearLayoutCompat stationHint = ViewBindings.findChildViewById(rootView, id);
      if (stationHint == null) {
        break missingId;
      }

      id = R.id.station_long_text;
      TextView stationLongText = ViewBindings.findChildViewById(rootView, id);
      if (stationLongText == null) {
        break missingId;
      }

      id = R.id.station_long_text_parent;
      LinearLayoutCompat stationLongTextParent = ViewBindings.findChildViewById(rootView, id);
      if (stationLongTextParent == null) {
        break missingId;
      }

      id = R.id.station_text;
      TextView stationText = ViewBindings.findChildViewById(rootView, id);
      if (stationText == null) {
        break missingId;
      }

      id = R.id.station_title;
      TextView stationTitle = ViewBindings.findChildViewById(rootView, id);
      if (stationTitle == null) {
        break missingId;
      }

      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      return new FragmentCameraBinding((ConstraintLayout) rootView, bubbleClose, cameraContainer,
          frame, hint, holdButton, holdLayout, optionalTitle, playPauseButton, playPauseLayout,
          playingLoading, scannerSeeMoreLayout, scanningLoading, seeMore, stationHint,
          stationLongText, stationLongTextParent, stationText, stationTitle, viewFinder);
    }
    // getResourceName turns the numeric id into "package:type/entry" form, for example
    // "com.zallanex.ladguide2:id/frame" when the frame view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
