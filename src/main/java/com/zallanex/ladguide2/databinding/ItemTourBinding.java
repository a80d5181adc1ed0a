/*
 * Binds the item_tour layout, a ConstraintLayout root holding a CardView, an inner
 * ConstraintLayout, an ImageView and two TextViews. The inflate overloads build the tree and
 * delegate to bind. bind checks the children one by one and either returns a binding with all five
 * set or throws naming the first absent id. Each field keeps the view's own class, so callers use
 * them without casts.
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

public final class ItemTourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView tourElementImage;

  @NonNull
  public final TextView toursubtitle;

  @NonNull
  public final TextView tourtitle;

  private ItemTourBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView2,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView tourElementImage,
      @NonNull TextView toursubtitle, @NonNull TextView tourtitle) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.constraintLayout2 = constraintLayout2;
    this.tourElementImage = tourElementImage;
    this.toursubtitle = toursubtitle;
    this.tourtitle = tourtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only borrows the parent's layout
    // parameters; attaching, if requested, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTourBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // findChildViewById searches below the root, so a view nested at any depth is found, not only
    // a direct child. Because the first failed lookup ends the block, at most one missing id is
    // ever reported.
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

      id = R.id.tour_element_image;
      ImageView tourElementImage = ViewBindings.findChildViewById(rootView, id);
      if (tourElementImage == null) {
        break missingId;
      }

      id = R.id.toursubtitle;
      TextView toursubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toursubtitle == null) {
        break missingId;
      }

      id = R.id.tourtitle;
      TextView tourtitle = ViewBindings.findChildViewById(rootView, id);
      if (tourtitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every child was found.
      return new ItemTourBinding((ConstraintLayout) rootView, cardView2, constraintLayout2,
          tourElementImage, toursubtitle, tourtitle);
    }
    // id still holds the id of the lookup that broke out, and getResourceName turns it into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
