/*
 * Gives typed, non-null access to the views of the layout_poi_video layout. Both inflate overloads
 * end in bind, which looks up each required child by ID in a fixed order. It then either builds an
 * instance holding the root and the four children or throws on the first one that is absent. All
 * fields are final and set once in the private constructor, so an instance always refers to a
 * single view tree.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class LayoutPoiVideoBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot as a ConstraintLayout, which holds because bind
   * casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageThumbnailLayoutPoiVideo;

  @NonNull
  public final ImageView playVideo;

  @NonNull
  public final CardView playVideoLayout;

  @NonNull
  public final TextView textLayoutPoiVideo;

  private LayoutPoiVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageThumbnailLayoutPoiVideo, @NonNull ImageView playVideo,
      @NonNull CardView playVideoLayout, @NonNull TextView textLayoutPoiVideo) {
    this.rootView = rootView;
    this.imageThumbnailLayoutPoiVideo = imageThumbnailLayoutPoiVideo;
    this.playVideo = playVideo;
    this.playVideoLayout = playVideoLayout;
    this.textLayoutPoiVideo = textLayoutPoiVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoiVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so root stays this
    // layout's own root view rather than parent, and parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_poi_video, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoiVideoBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID to report it below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the earliest:
      // with play_video and text_layout_poi_video both missing, the message reports play_video.
      id = R.id.image_thumbnail_layout_poi_video;
      ImageView imageThumbnailLayoutPoiVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnailLayoutPoiVideo == null) {
        break missingId;
      }

      id = R.id.play_video;
      ImageView playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.play_video_layout;
      CardView playVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (playVideoLayout == null) {
        break missingId;
      }

      id = R.id.text_layout_poi_video;
      TextView textLayoutPoiVideo = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutPoiVideo == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's root ConstraintLayout; a root of any other type
      // throws ClassCastException here, after all four lookups succeed.
      return new LayoutPoiVideoBinding((ConstraintLayout) rootView, imageThumbnailLayoutPoiVideo,
          playVideo, playVideoLayout, textLayoutPoiVideo);
    }
    // Yields the full name, such as "com.zallanex.ladguide2:id/play_video", so the failure names which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
