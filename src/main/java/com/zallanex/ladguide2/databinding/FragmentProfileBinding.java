/*
 * Binds the fragment_profile layout to typed final fields: the favourite and history lists, the
 * interactive-mode switch with its card and text, a settings image and several text views. inflate
 * loads the layout with a ConstraintLayout root and passes it to bind. bind checks each required
 * child by id in a fixed order before building the instance through the private constructor. The
 * first absent view stops binding with a NullPointerException carrying its resource name, so a
 * returned binding holds a view for every field.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

/**
 * Fields are public and final, and the private constructor leaves bind as the only way to obtain
 * an instance.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout favouriteLayout;

  @NonNull
  public final RecyclerView favouriteRecycleView;

  @NonNull
  public final ConstraintLayout historyLayout;

  @NonNull
  public final RecyclerView historyRecycleView;

  @NonNull
  public final ImageView imageviewProfileSettings;

  @NonNull
  public final ConstraintLayout interactiveMode;

  /**
   * The interactive-mode controls are split across this CardView, the interactiveMode layout, the
   * switch and onOffText, and each of them must be present.
   */
  @NonNull
  public final CardView interactiveModeParentLayout;

  @NonNull
  public final SwitchCompat interactiveModeSwitch;

  /**
   * Holds a ConstraintLayout; bind requires the view with id linearLayout to be one.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView myVisit;

  @NonNull
  public final TextView onOffText;

  @NonNull
  public final TextView profileDiscoverMore;

  /**
   * textView3 through textView8 are each required; a layout lacking any of them cannot be bound.
   */
  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Stores the references as given; presence and type are settled in bind before this runs.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ConstraintLayout favouriteLayout,
      @NonNull RecyclerView favouriteRecycleView, @NonNull ConstraintLayout historyLayout,
      @NonNull RecyclerView historyRecycleView, @NonNull ImageView imageviewProfileSettings,
      @NonNull ConstraintLayout interactiveMode,
      @NonNull CardView interactiveModeParentLayout, @NonNull SwitchCompat interactiveModeSwitch,
      @NonNull ConstraintLayout linearLayout, @NonNull TextView myVisit,
      @NonNull TextView onOffText, @NonNull TextView profileDiscoverMore,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.constraintLayout4 = constraintLayout4;
    this.favouriteLayout = favouriteLayout;
    this.favouriteRecycleView = favouriteRecycleView;
    this.historyLayout = historyLayout;
    this.historyRecycleView = historyRecycleView;
    this.imageviewProfileSettings = imageviewProfileSettings;
    this.interactiveMode = interactiveMode;
    this.interactiveModeParentLayout = interactiveModeParentLayout;
    this.interactiveModeSwitch = interactiveModeSwitch;
    this.linearLayout = linearLayout;
    this.myVisit = myVisit;
    this.onOffText = onOffText;
    this.profileDiscoverMore = profileDiscoverMore;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, leaving the caller to place the returned root.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout root that bind
    // expects, even when a parent is given for layout params.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView for the id and yields null when nothing matches; the
   * lookups run in the same order as the constructor parameters.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, breaks out with its id held in "id".
    int id;
    // Every path out of this block other than the return is a break, which leads to the exception
    // below.
    missingId: {
      id = R.id.constraintLayout4;
      // The assignment target's type fixes the cast, so a view of another class under
      // constraintLayout4 throws ClassCastException instead of the missing-view error.
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.favourite_layout;
      ConstraintLayout favouriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (favouriteLayout == null) {
        break missingId;
      }

      id = R.id.favourite_recycle_view;
      RecyclerView favouriteRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (favouriteRecycleView == null) {
        break missingId;
      }

      id = R.id.history_layout;
      ConstraintLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.history_recycle_view;
      RecyclerView historyRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecycleView == null) {
        break missingId;
      }

      id = R.id.imageview_profile_settings;
      ImageView imageviewProfileSettings = ViewBindings.findChildViewById(rootView, id);
      if (imageviewProfileSettings == null) {
        break missingId;
      }

      id = R.id.interactive_mode;
      ConstraintLayout interactiveMode = ViewBindings.findChildViewById(rootView, id);
      if (interactiveMode == null) {
        break missingId;
      }

      id = R.id.interactive_mode_parent_layout;
      CardView interactiveModeParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (interactiveModeParentLayout == null) {
        break missingId;
      }

      id = R.id.interactive_mode_switch;
      SwitchCompat interactiveModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (interactiveModeSwitch == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.my_visit;
      TextView myVisit = ViewBindings.findChildViewById(rootView, id);
      if (myVisit == null) {
        break missingId;
      }

      id = R.id.on_off_text;
      TextView onOffText = ViewBindings.findChildViewById(rootView, id);
      if (onOffText == null) {
        break missingId;
      }

      id = R.id.profile_discover_more;
      TextView profileDiscoverMore = ViewBindings.findChildViewById(rootView, id);
      if (profileDiscoverMore == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only when all lookups passed; the root is cast to ConstraintLayout here, so a root
      // of any other type throws ClassCastException.
      return new FragmentProfileBinding((ConstraintLayout) rootView, constraintLayout4,
          favouriteLayout, favouriteRecycleView, historyLayout, historyRecycleView,
          imageviewProfileSettings, interactiveMode, interactiveModeParentLayout,
          interactiveModeSwitch, linearLayout, myVisit, onOffText, profileDiscoverMore, textView3,
          textView4, textView5, textView6, textView7, textView8);
    }
    // Example: with history_recycle_view missing and every earlier id present, id holds
    // R.id.history_recycle_view, and getResourceName turns it into the readable name that is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
