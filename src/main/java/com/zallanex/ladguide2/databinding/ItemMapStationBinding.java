/*
 * Wraps the map station item layout and exposes its station image and station number text as typed
 * fields, with a RelativeLayout root. Callers either inflate the layout, optionally attaching it
 * to a parent, or pass an existing view to bind. In both cases every required child must be found,
 * or construction fails with an exception naming the missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemMapStationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageviewMapStation;

  @NonNull
  public final TextView textviewMapStationNumber;

  private ItemMapStationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageviewMapStation, @NonNull TextView textviewMapStationNumber) {
    this.rootView = rootView;
    this.imageviewMapStation = imageviewMapStation;
    this.textviewMapStationNumber = textviewMapStationNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapStationBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent, no attachment, and the root's layout params are not taken
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater never attaches on its own. The parent is still
    // used for layout params when given. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_map_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapStationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // The image is checked before the number text, so when both are missing the reported id is the
    // image's. Only the first failure is ever reported.
    missingId: {
      id = R.id.imageview_map_station;
      ImageView imageviewMapStation = ViewBindings.findChildViewById(rootView, id);
      if (imageviewMapStation == null) {
        break missingId;
      }

      id = R.id.textview_map_station_number;
      TextView textviewMapStationNumber = ViewBindings.findChildViewById(rootView, id);
      if (textviewMapStationNumber == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout raises
      // ClassCastException here rather than the missing-view exception.
      return new ItemMapStationBinding((RelativeLayout) rootView, imageviewMapStation,
          textviewMapStationNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
