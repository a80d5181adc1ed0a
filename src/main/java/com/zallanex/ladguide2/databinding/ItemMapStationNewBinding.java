/*
 * Binds the newer map station item layout. Its ConstraintLayout root holds a card, a nested
 * ConstraintLayout, an element image and a title text, all exposed as final fields. inflate always
 * creates the view without attaching it, attaches it by hand if requested, then hands it to bind.
 * bind resolves the four children in declaration order and stops at the first one missing,
 * throwing with that view's resource name. The binding only keeps references; it never looks the
 * views up again after construction.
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

public final class ItemMapStationNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView mapElementImage;

  @NonNull
  public final TextView mapTitle;

  private ItemMapStationNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView2, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView mapElementImage, @NonNull TextView mapTitle) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.constraintLayout2 = constraintLayout2;
    this.mapElementImage = mapElementImage;
    this.mapTitle = mapTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapStationNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the new root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapStationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so this method controls attachment itself. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_map_station_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapStationNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // id is reassigned before each lookup, so at the throw it identifies the step that broke out.
    // For example, if only map_title is absent, the first three lookups succeed and the message
    // names map_title.
    missingId: {
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      // A ConstraintLayout distinct from the root, found among the root's children; the root
      // itself is not the one matched here.
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.map_element_image;
      ImageView mapElementImage = ViewBindings.findChildViewById(rootView, id);
      if (mapElementImage == null) {
        break missingId;
      }

      id = R.id.map_title;
      TextView mapTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a non-ConstraintLayout root throws
      // ClassCastException.
      return new ItemMapStationNewBinding((ConstraintLayout) rootView, cardView2, constraintLayout2,
          mapElementImage, mapTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
