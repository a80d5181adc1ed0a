/*
 * Binds the item_sticky_station layout, a LinearLayout root with two TextViews. inflate creates
 * the view tree unattached and hands it to bind. bind requires both text views to be present and
 * otherwise throws with the resource name of the first one missing.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemStickyStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemStickyStationActualTitle;

  @NonNull
  public final TextView itemStickyStationActualTitle2;

  private ItemStickyStationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemStickyStationActualTitle,
      @NonNull TextView itemStickyStationActualTitle2) {
    this.rootView = rootView;
    this.itemStickyStationActualTitle = itemStickyStationActualTitle;
    this.itemStickyStationActualTitle2 = itemStickyStationActualTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickyStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickyStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout parameters; with
    // attachToParent true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.item_sticky_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickyStationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_sticky_station_actual_title;
      TextView itemStickyStationActualTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemStickyStationActualTitle == null) {
        break missingId;
      }

      id = R.id.item_sticky_station_actual_title2;
      TextView itemStickyStationActualTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (itemStickyStationActualTitle2 == null) {
        break missingId;
      }

      // getRoot is typed LinearLayout, so this cast requires the layout's root really to be a
      // LinearLayout, or it throws ClassCastException.
      return new ItemStickyStationBinding((LinearLayout) rootView, itemStickyStationActualTitle,
          itemStickyStationActualTitle2);
    }
    // Example: if only item_sticky_station_actual_title2 is absent, the first lookup passes, id is
    // then set to the second id, and that second name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
