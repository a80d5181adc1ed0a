/*
 * Binds the profile favourite item layout, exposing a heart image, an item image and the
 * FrameLayout root under a second field name. inflate creates the view detached, optionally
 * attaches it to the given parent, and passes it to bind. bind requires both images. Unlike the
 * child views, itemProfileFavourite is not searched for: it is the root view itself, so that field
 * and getRoot return the same object.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemProfileFavouriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageviewProfileFavouriteHeart;

  @NonNull
  public final ImageView imageviewProfileFavouriteItem;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout itemProfileFavourite;

  private ItemProfileFavouriteBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageviewProfileFavouriteHeart,
      @NonNull ImageView imageviewProfileFavouriteItem,
      @NonNull FrameLayout itemProfileFavourite) {
    this.rootView = rootView;
    this.imageviewProfileFavouriteHeart = imageviewProfileFavouriteHeart;
    this.imageviewProfileFavouriteItem = imageviewProfileFavouriteItem;
    this.itemProfileFavourite = itemProfileFavourite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; attachment happens only below, and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_profile_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileFavouriteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // If the heart image is missing, the item image is never checked and the message names the
    // heart's id, even when both are absent.
    missingId: {
      id = R.id.imageview_profile_favourite_heart;
      ImageView imageviewProfileFavouriteHeart = ViewBindings.findChildViewById(rootView, id);
      if (imageviewProfileFavouriteHeart == null) {
        break missingId;
      }

      id = R.id.imageview_profile_favourite_item;
      ImageView imageviewProfileFavouriteItem = ViewBindings.findChildViewById(rootView, id);
      if (imageviewProfileFavouriteItem == null) {
        break missingId;
      }

      // The root carries this field's view directly, so no child lookup is needed or done. A root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout itemProfileFavourite = (FrameLayout) rootView;

      // rootView is cast again for the first argument, giving the same reference as
      // itemProfileFavourite.
      return new ItemProfileFavouriteBinding((FrameLayout) rootView, imageviewProfileFavouriteHeart,
          imageviewProfileFavouriteItem, itemProfileFavourite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
