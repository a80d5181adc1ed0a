/*
 * Binds home_might_like_item, a LinearLayout root holding two card slots, top and bottom, each
 * with a CardView, a ConstraintLayout and a title TextView. inflate creates the row and passes it
 * to bind. bind checks the bottom slot's views before the top slot's and builds the binding only
 * when all six are present.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class HomeMightLikeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six fields form two parallel sets with matching names, one per slot, and bind resolves
   * them in the declared order.
   */
  @NonNull
  public final ConstraintLayout bottomItem;

  @NonNull
  public final CardView bottomItemLayout;

  @NonNull
  public final TextView bottomItemTitle;

  @NonNull
  public final ConstraintLayout topItem;

  @NonNull
  public final CardView topItemLayout;

  @NonNull
  public final TextView topItemTitle;

  /**
   * Only bind calls this, so a binding never holds a null view.
   */
  private HomeMightLikeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomItem, @NonNull CardView bottomItemLayout,
      @NonNull TextView bottomItemTitle, @NonNull ConstraintLayout topItem,
      @NonNull CardView topItemLayout, @NonNull TextView topItemTitle) {
    this.rootView = rootView;
    this.bottomItem = bottomItem;
    this.bottomItemLayout = bottomItemLayout;
    this.bottomItemTitle = bottomItemTitle;
    this.topItem = topItem;
    this.topItemLayout = topItemLayout;
    this.topItemTitle = topItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMightLikeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because it is dereferenced to add the root.
   */
  @NonNull
  public static HomeMightLikeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters, with attach false so the returned view is this
    // item's own root.
    View root = inflater.inflate(R.layout.home_might_like_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bottom-slot ids are checked before top-slot ids, which fixes which id an error reports.
   */
  @NonNull
  public static HomeMightLikeItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.bottom_item;
      ConstraintLayout bottomItem = ViewBindings.findChildViewById(rootView, id);
      if (bottomItem == null) {
        break missingId;
      }

      id = R.id.bottom_item_layout;
      CardView bottomItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomItemLayout == null) {
        break missingId;
      }

      id = R.id.bottom_item_title;
      TextView bottomItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomItemTitle == null) {
        break missingId;
      }

      id = R.id.top_item;
      ConstraintLayout topItem = ViewBindings.findChildViewById(rootView, id);
      if (topItem == null) {
        break missingId;
      }

      id = R.id.top_item_layout;
      CardView topItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (topItemLayout == null) {
        break missingId;
      }

      id = R.id.top_item_title;
      TextView topItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (topItemTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all lookups
      // pass.
      return new HomeMightLikeItemBinding((LinearLayout) rootView, bottomItem, bottomItemLayout,
          bottomItemTitle, topItem, topItemLayout, topItemTitle);
    }
    // Because bottom ids come first, a layout missing both top_item and bottom_item_title reports
    // bottom_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
