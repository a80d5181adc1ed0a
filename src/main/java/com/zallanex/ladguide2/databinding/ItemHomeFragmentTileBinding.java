/*
 * Wraps the item_home_fragment_tile layout, a RelativeLayout root with one image and two text
 * views, in a binding with typed fields. inflate builds the layout and delegates to bind. bind
 * returns an instance only after finding all three children, and otherwise throws naming the first
 * absent ID.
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

public final class ItemHomeFragmentTileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageHomeFragmentTile;

  @NonNull
  public final TextView textHomeFragmentTileSubtitle;

  @NonNull
  public final TextView textHomeFragmentTileTitle;

  /**
   * Private so that only bind, after its null checks, can create a binding.
   */
  private ItemHomeFragmentTileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageHomeFragmentTile, @NonNull TextView textHomeFragmentTileSubtitle,
      @NonNull TextView textHomeFragmentTileTitle) {
    this.rootView = rootView;
    this.imageHomeFragmentTile = imageHomeFragmentTile;
    this.textHomeFragmentTileSubtitle = textHomeFragmentTileSubtitle;
    this.textHomeFragmentTileTitle = textHomeFragmentTileTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFragmentTileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds the root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFragmentTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params. Attaching is done by hand so the returned view is
    // the tile root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_fragment_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFragmentTileBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the throw below can name the exact view that was
    // missing.
    missingId: {
      id = R.id.image_home_fragment_tile;
      ImageView imageHomeFragmentTile = ViewBindings.findChildViewById(rootView, id);
      if (imageHomeFragmentTile == null) {
        break missingId;
      }

      id = R.id.text_home_fragment_tile_subtitle;
      TextView textHomeFragmentTileSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textHomeFragmentTileSubtitle == null) {
        break missingId;
      }

      id = R.id.text_home_fragment_tile_title;
      TextView textHomeFragmentTileTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHomeFragmentTileTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemHomeFragmentTileBinding((RelativeLayout) rootView, imageHomeFragmentTile,
          textHomeFragmentTileSubtitle, textHomeFragmentTileTitle);
    }
    // Builds a readable message from the ID that was being searched when the lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
