/*
 * Wraps the item_vertical_rectangle_element layout: a ConstraintLayout root holding a CardView, an
 * inner ConstraintLayout, an image and a title. Either inflate overload builds the view tree and
 * hands the root to bind. bind looks up each child by id and keeps it in a final field, so callers
 * reach the children without their own findViewById calls. bind throws an exception naming the
 * first id it could not find, so a binding object is returned only when all four children were
 * found.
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

public final class ItemVerticalRectangleElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView verticalRectangleElementImage;

  @NonNull
  public final TextView verticalRectangleElementTitle;

  private ItemVerticalRectangleElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView2, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView verticalRectangleElementImage,
      @NonNull TextView verticalRectangleElementTitle) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.constraintLayout2 = constraintLayout2;
    this.verticalRectangleElementImage = verticalRectangleElementImage;
    this.verticalRectangleElementTitle = verticalRectangleElementTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVerticalRectangleElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerticalRectangleElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is left
    // to the check below, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.item_vertical_rectangle_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVerticalRectangleElementBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so breaking out of this block leaves it naming the
    // view that was missing. For example, if cardView2 is found but constraintLayout2 is not, the
    // error reports constraintLayout2 and the two later views are never checked.
    missingId: {
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.vertical_rectangle_element_image;
      ImageView verticalRectangleElementImage = ViewBindings.findChildViewById(rootView, id);
      if (verticalRectangleElementImage == null) {
        break missingId;
      }

      id = R.id.vertical_rectangle_element_title;
      TextView verticalRectangleElementTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalRectangleElementTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ItemVerticalRectangleElementBinding((ConstraintLayout) rootView, cardView2,
          constraintLayout2, verticalRectangleElementImage, verticalRectangleElementTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
