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

import com.zallanex.ladguide2.R;

/**
 * Binds R.layout.fragment_download_slideshow, whose ConstraintLayout root holds one image and one
 * text view.
 */
public final class FragmentDownloadSlideshowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewDownloadSlideshow;

  @NonNull
  public final TextView textviewDownloadSlideshow;

  private FragmentDownloadSlideshowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewDownloadSlideshow,
      @NonNull TextView textviewDownloadSlideshow) {
    this.rootView = rootView;
    this.imageviewDownloadSlideshow = imageviewDownloadSlideshow;
    this.textviewDownloadSlideshow = textviewDownloadSlideshow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadSlideshowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static FragmentDownloadSlideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_download_slideshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The image is checked before the text. When both are missing, only imageview_download_slideshow
   * is named in the exception.
   */
  @NonNull
  public static FragmentDownloadSlideshowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview_download_slideshow;
      ImageView imageviewDownloadSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (imageviewDownloadSlideshow == null) {
        break missingId;
      }

      id = R.id.textview_download_slideshow;
      TextView textviewDownloadSlideshow = ViewBindings.findChildViewById(rootView, id);
      if (textviewDownloadSlideshow == null) {
        break missingId;
      }

      return new FragmentDownloadSlideshowBinding((ConstraintLayout) rootView,
          imageviewDownloadSlideshow, textviewDownloadSlideshow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
