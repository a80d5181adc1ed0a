/*
 * Binds the fragment_image_fullscreen layout, a RelativeLayout root holding a close ImageView and
 * a ViewPager2, to two public final fields. inflate creates the tree and calls bind. bind requires
 * both children and throws a NullPointerException naming whichever one it fails to find first.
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
import androidx.viewpager2.widget.ViewPager2;

import com.zallanex.ladguide2.R;

public final class FragmentImageFullscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFullscreenClose;

  @NonNull
  public final ViewPager2 viewpagerImageFullscreen;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private FragmentImageFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageFullscreenClose,
      @NonNull ViewPager2 viewpagerImageFullscreen) {
    this.rootView = rootView;
    this.imageFullscreenClose = imageFullscreenClose;
    this.viewpagerImageFullscreen = viewpagerImageFullscreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root; attachment is left to the
    // addView call below, which needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_image_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageFullscreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // image_fullscreen_close is checked before viewpager_image_fullscreen, so if both are absent
    // the close view is reported.
    missingId: {
      id = R.id.image_fullscreen_close;
      ImageView imageFullscreenClose = ViewBindings.findChildViewById(rootView, id);
      if (imageFullscreenClose == null) {
        break missingId;
      }

      id = R.id.viewpager_image_fullscreen;
      ViewPager2 viewpagerImageFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerImageFullscreen == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if bind is given a different root type.
      return new FragmentImageFullscreenBinding((RelativeLayout) rootView, imageFullscreenClose,
          viewpagerImageFullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
