/*
 * Builds a typed handle for the fragment_game_info layout, a CardView root whose five children
 * become public final fields: two ImageViews, a ConstraintLayout, an okay Button and a TextView.
 * Inflation through either inflate overload ends in bind. bind looks up the children in
 * declaration order and constructs the binding only when none is absent.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentGameInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView infoGameBackground;

  @NonNull
  public final ConstraintLayout infoGameBackgroundColor;

  @NonNull
  public final Button okay;

  @NonNull
  public final TextView textView10;

  private FragmentGameInfoBinding(@NonNull CardView rootView, @NonNull ImageView close,
      @NonNull ImageView infoGameBackground,
      @NonNull ConstraintLayout infoGameBackgroundColor, @NonNull Button okay,
      @NonNull TextView textView10) {
    this.rootView = rootView;
    this.close = close;
    this.infoGameBackground = infoGameBackground;
    this.infoGameBackgroundColor = infoGameBackgroundColor;
    this.okay = okay;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the caller is responsible for
    // adding getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed as the attach flag so the inflater returns the layout root itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_game_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Five lookups in a row; for example, if okay and textView10 were both absent, the scan would
    // stop at okay and report it.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.info_game_background;
      ImageView infoGameBackground = ViewBindings.findChildViewById(rootView, id);
      if (infoGameBackground == null) {
        break missingId;
      }

      id = R.id.info_game_background_color;
      ConstraintLayout infoGameBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (infoGameBackgroundColor == null) {
        break missingId;
      }

      id = R.id.okay;
      Button okay = ViewBindings.findChildViewById(rootView, id);
      if (okay == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // Every local is non-null by this point, and rootView must really be a CardView or the cast
      // fails.
      return new FragmentGameInfoBinding((CardView) rootView, close, infoGameBackground,
          infoGameBackgroundColor, okay, textView10);
    }
    // Throwing instead of returning null means callers never receive a partially bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
