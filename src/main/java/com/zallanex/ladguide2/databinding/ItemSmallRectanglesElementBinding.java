/*
 * Binds the small rectangles element layout, exposing a card, an inner ConstraintLayout and a
 * title text under a ConstraintLayout root. inflate builds the view without letting the inflater
 * attach it, attaches it manually on request, and calls bind. bind resolves the three children in
 * order and throws at the first absent one, naming its resource id. Once built, the binding keeps
 * only the references it was given.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemSmallRectanglesElementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView2;

  /**
   * Despite its name this is a child view found by id, not the root and not the caller's parent.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView smallRectanglesTitle;

  private ItemSmallRectanglesElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView2, @NonNull ConstraintLayout parentLayout,
      @NonNull TextView smallRectanglesTitle) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.parentLayout = parentLayout;
    this.smallRectanglesTitle = smallRectanglesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmallRectanglesElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmallRectanglesElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; only the explicit addView below does, and only for
    // attachToParent true. A null parent in that case throws.
    View root = inflater.inflate(R.layout.item_small_rectangles_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmallRectanglesElementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // Order is card, parent_layout, title. With the title missing and the rest present, two
    // lookups succeed and the message names small_rectangles_title.
    missingId: {
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.small_rectangles_title;
      TextView smallRectanglesTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallRectanglesTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemSmallRectanglesElementBinding((ConstraintLayout) rootView, cardView2,
          parentLayout, smallRectanglesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
