/*
 * Binds the intro slideshow layout: an image view, a player view from the ExoPlayer UI library,
 * and three text views. inflate builds the tree from R.layout.fragment_intro_slideshow and passes
 * it to bind. bind resolves all five children by ID in a fixed order and stops with a
 * NullPointerException at the first one that is absent. A binding exists only when every field was
 * found, so callers can use its @NonNull fields without checks.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zallanex.ladguide2.R;

public final class FragmentIntroSlideshowBinding implements ViewBinding {

  /**
   * Root of the inflated or supplied tree, returned by getRoot; bind casts it, so the layout root
   * must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewSlideshow;

  @NonNull
  public final PlayerView simpleExoPlayerViewTop;

  @NonNull
  public final TextView textviewIntroImage;

  @NonNull
  public final TextView textviewIntroNoPlayer;

  @NonNull
  public final TextView textviewIntroVideo;

  private FragmentIntroSlideshowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewSlideshow, @NonNull PlayerView simpleExoPlayerViewTop,
      @NonNull TextView textviewIntroImage, @NonNull TextView textviewIntroNoPlayer,
      @NonNull TextView textviewIntroVideo) {
    this.rootView = rootView;
    this.imageviewSlideshow = imageviewSlideshow;
    this.simpleExoPlayerViewTop = simpleExoPlayerViewTop;
    this.textviewIntroImage = textviewIntroImage;
    this.textviewIntroNoPlayer = textviewIntroNoPlayer;
    this.textviewIntroVideo = textviewIntroVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroSlideshowBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached tree; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroSlideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; it is attached separately, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_intro_slideshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroSlideshowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so when several views are missing the error names the
    // earliest one, such as imageview_slideshow ahead of the text views.
    missingId: {
      id = R.id.imageview_slideshow;
      ImageView imageviewSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (imageviewSlideshow == null) {
        break missingId;
      }

      // findChildViewById returns a generic type that is cast to PlayerView on assignment, so a
      // different view class under this ID fails with ClassCastException, not the missing-view
      // error.
      id = R.id.simple_exo_player_view_top;
      PlayerView simpleExoPlayerViewTop = ViewBindings.findChildViewById(rootView, id);
      if (simpleExoPlayerViewTop == null) {
        break missingId;
      }

      id = R.id.textview_intro_image;
      TextView textviewIntroImage = ViewBindings.findChildViewById(rootView, id);
      if (textviewIntroImage == null) {
        break missingId;
      }

      id = R.id.textview_intro_no_player;
      TextView textviewIntroNoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (textviewIntroNoPlayer == null) {
        break missingId;
      }

      id = R.id.textview_intro_video;
      TextView textviewIntroVideo = ViewBindings.findChildViewById(rootView, id);
      if (textviewIntroVideo == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentIntroSlideshowBinding((ConstraintLayout) rootView, imageviewSlideshow,
          simpleExoPlayerViewTop, textviewIntroImage, textviewIntroNoPlayer, textviewIntroVideo);
    }
    // getResourceName gives the package-qualified name, e.g.
    // "com.zallanex.ladguide2:id/textview_intro_video", which is readable where the raw int is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
