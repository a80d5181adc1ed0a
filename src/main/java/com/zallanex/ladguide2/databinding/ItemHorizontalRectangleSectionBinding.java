/*
 * Gives typed access to the views of the item_horizontal_rectangle_section layout under a
 * ConstraintLayout root: an image, four text views and a RelativeLayout. The text views are two
 * for the section and two for its element. inflate creates the view tree and passes its root to
 * bind. bind finds each child by ID, in declaration order, and throws when any is missing. A
 * returned binding therefore holds all six non-null views plus the root, and keeps them for its
 * lifetime through final fields.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemHorizontalRectangleSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView horizontalRectangleElementSubtitle;

  @NonNull
  public final TextView horizontalRectangleElementTitle;

  @NonNull
  public final ImageView horizontalRectangleImage;

  @NonNull
  public final TextView horizontalRectangleSubtitle;

  @NonNull
  public final TextView horizontalRectangleTitle;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Private; bind is the only caller, and it passes only views it has confirmed to exist.
   */
  private ItemHorizontalRectangleSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView horizontalRectangleElementSubtitle,
      @NonNull TextView horizontalRectangleElementTitle, @NonNull ImageView horizontalRectangleImage,
      @NonNull TextView horizontalRectangleSubtitle, @NonNull TextView horizontalRectangleTitle,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.horizontalRectangleElementSubtitle = horizontalRectangleElementSubtitle;
    this.horizontalRectangleElementTitle = horizontalRectangleElementTitle;
    this.horizontalRectangleImage = horizontalRectangleImage;
    this.horizontalRectangleSubtitle = horizontalRectangleSubtitle;
    this.horizontalRectangleTitle = horizontalRectangleTitle;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHorizontalRectangleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, not attached, so the root has no container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHorizontalRectangleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so inflate returns this
    // layout's root and not the parent. The addView below attaches it when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_horizontal_rectangle_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHorizontalRectangleSectionBinding bind(@NonNull View rootView) {
    int id;
    // Searches run below rootView one at a time. The first null result breaks out with id naming
    // that view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.horizontal_rectangle_element_subtitle;
      TextView horizontalRectangleElementSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRectangleElementSubtitle == null) {
        break missingId;
      }

      id = R.id.horizontal_rectangle_element_title;
      TextView horizontalRectangleElementTitle = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRectangleElementTitle == null) {
        break missingId;
      }

      id = R.id.horizontal_rectangle_image;
      ImageView horizontalRectangleImage = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRectangleImage == null) {
        break missingId;
      }

      id = R.id.horizontal_rectangle_subtitle;
      TextView horizontalRectangleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRectangleSubtitle == null) {
        break missingId;
      }

      id = R.id.horizontal_rectangle_title;
      TextView horizontalRectangleTitle = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRectangleTitle == null) {
        break missingId;
      }

      // The same relativeLayout ID appears in the hero section layout. Each binding searches only
      // its own root, so the two do not mix.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The cast holds only if the layout's root is a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new ItemHorizontalRectangleSectionBinding((ConstraintLayout) rootView,
          horizontalRectangleElementSubtitle, horizontalRectangleElementTitle,
          horizontalRectangleImage, horizontalRectangleSubtitle, horizontalRectangleTitle,
          relativeLayout);
    }
    // Turns the failing ID into its resource name so the exception states which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
