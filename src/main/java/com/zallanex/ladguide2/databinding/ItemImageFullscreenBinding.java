/*
 * Binds the item_image_fullscreen layout, a FrameLayout root holding a single PhotoView from the
 * PhotoView library. inflate builds the layout and passes it to bind, which returns a binding when
 * the PhotoView is found and throws otherwise.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.zallanex.ladguide2.R;

public final class ItemImageFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView imageFullscreen;

  private ItemImageFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView imageFullscreen) {
    this.rootView = rootView;
    this.imageFullscreen = imageFullscreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root is returned; addView attaches it only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_image_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this one lookup fails, id still names it for the exception below.
      id = R.id.image_fullscreen;
      PhotoView imageFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (imageFullscreen == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ItemImageFullscreenBinding((FrameLayout) rootView, imageFullscreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
