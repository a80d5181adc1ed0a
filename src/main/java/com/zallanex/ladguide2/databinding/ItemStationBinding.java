/*
 * Binds the item_station layout, whose ConstraintLayout root carries two ImageViews, a title
 * TextView and an underline View. Both inflate overloads inflate the layout without attaching it
 * and then delegate to bind. bind resolves the children in the constructor's parameter order and
 * stops at the first one missing. The root object is exposed twice: through getRoot and as the
 * public tourOverviewItemContainer field.
 */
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

public final class ItemStationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageStationInActiveTour;

  @NonNull
  public final ImageView imageStationItem;

  @NonNull
  public final TextView textTitleStationItem;

  /**
   * The same object as rootView; bind fills it from the root itself rather than from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout tourOverviewItemContainer;

  @NonNull
  public final View underline;

  private ItemStationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageStationInActiveTour, @NonNull ImageView imageStationItem,
      @NonNull TextView textTitleStationItem,
      @NonNull ConstraintLayout tourOverviewItemContainer, @NonNull View underline) {
    this.rootView = rootView;
    this.imageStationInActiveTour = imageStationInActiveTour;
    this.imageStationItem = imageStationItem;
    this.textTitleStationItem = textTitleStationItem;
    this.tourOverviewItemContainer = tourOverviewItemContainer;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below, so a null parent
    // together with attachToParent set to true makes addView throw.
    View root = inflater.inflate(R.layout.item_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_station_in_active_tour;
      ImageView imageStationInActiveTour = ViewBindings.findChildViewById(rootView, id);
      if (imageStationInActiveTour == null) {
        break missingId;
      }

      id = R.id.image_station_item;
      ImageView imageStationItem = ViewBindings.findChildViewById(rootView, id);
      if (imageStationItem == null) {
        break missingId;
      }

      id = R.id.text_title_station_item;
      TextView textTitleStationItem = ViewBindings.findChildViewById(rootView, id);
      if (textTitleStationItem == null) {
        break missingId;
      }

      // The container is the root, so it is cast rather than searched for, since findChildViewById
      // only looks below the root. This step leaves id unchanged, and a wrong root type throws
      // ClassCastException before the underline lookup runs.
      ConstraintLayout tourOverviewItemContainer = (ConstraintLayout) rootView;

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      return new ItemStationBinding((ConstraintLayout) rootView, imageStationInActiveTour,
          imageStationItem, textTitleStationItem, tourOverviewItemContainer, underline);
    }
    // id names whichever lookup broke out first. If, say, only underline is absent, the three
    // earlier lookups pass, and underline's resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
