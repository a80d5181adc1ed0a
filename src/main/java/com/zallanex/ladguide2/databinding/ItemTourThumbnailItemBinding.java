/*
 * Binds the item_tour_thumbnail_item layout, a ConstraintLayout root with a single ImageView.
 * inflate creates the view and calls bind, which finds the image or throws naming its id.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemTourThumbnailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageTourThumbnail;

  private ItemTourThumbnailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageTourThumbnail) {
    this.rootView = rootView;
    this.imageTourThumbnail = imageTourThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTourThumbnailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTourThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the parent only supplies layout parameters, and when
    // attachToParent is true it must be non-null for addView.
    View root = inflater.inflate(R.layout.item_tour_thumbnail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTourThumbnailItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_tour_thumbnail;
      ImageView imageTourThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageTourThumbnail == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, or ClassCastException is thrown after
      // the image was found.
      return new ItemTourThumbnailItemBinding((ConstraintLayout) rootView, imageTourThumbnail);
    }
    // With one lookup, id can only be image_tour_thumbnail here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
