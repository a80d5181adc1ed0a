/*
 * Gives typed access to the video_player_fragment layout: an ImageView and an ExoPlayer PlayerView
 * under a RelativeLayout root. inflate builds the view tree and calls bind. bind finds both
 * children by ID, the image first, and throws a NullPointerException naming the first one missing.
 * Otherwise the instance keeps the root and both views in final fields.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zallanex.ladguide2.R;

public final class VideoPlayerFragmentBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the ConstraintLayout roots of the other bindings here, so
   * getRoot returns that type to callers.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageVideoClose;

  @NonNull
  public final PlayerView simpleExoPlayerViewTop;

  private VideoPlayerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageVideoClose, @NonNull PlayerView simpleExoPlayerViewTop) {
    this.rootView = rootView;
    this.imageVideoClose = imageVideoClose;
    this.simpleExoPlayerViewTop = simpleExoPlayerViewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating into no parent without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the root is added
    // to parent by hand, so parent must not be null.
    View root = inflater.inflate(R.layout.video_player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID to report it below.
    int id;
    missingId: {
      id = R.id.image_video_close;
      ImageView imageVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (imageVideoClose == null) {
        break missingId;
      }

      // Reached only after image_video_close was found, so a missing player view is reported only
      // when the image is present.
      id = R.id.simple_exo_player_view_top;
      PlayerView simpleExoPlayerViewTop = ViewBindings.findChildViewById(rootView, id);
      if (simpleExoPlayerViewTop == null) {
        break missingId;
      }

      // An unchecked cast: bind requires rootView to be a RelativeLayout.
      return new VideoPlayerFragmentBinding((RelativeLayout) rootView, imageVideoClose,
          simpleExoPlayerViewTop);
    }
    // A name such as "com.zallanex.ladguide2:id/image_video_close" identifies which of the two views
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
