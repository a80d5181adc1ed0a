/*
 * Binds the views of the fragment_poi layout to typed final fields, so callers reach them without
 * repeated id lookups. Either inflate overload loads the layout and passes its root to bind. bind
 * looks up each required child by id and wraps the included player container in a
 * LayoutMiniPlayerBinding. Only when every lookup succeeds does it call the private constructor.
 * The root is a NestedScrollView and is exposed both through getRoot() and as
 * bottomSheetScrollView. A missing required view ends bind with a NullPointerException naming that
 * view's resource, so every looked-up field of a returned instance is non-null.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zallanex.ladguide2.R;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Instances come only from bind through the private constructor, so each field is set once and
 * reflects the view tree as it stood when bind ran.
 */
public final class FragmentPoiBinding implements ViewBinding {
  /**
   * Holds the same object as bottomSheetScrollView, because bind uses the one root view for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout autoPlayLayout;

  @NonNull
  public final SwitchCompat autoPlaySwitch;

  @NonNull
  public final NestedScrollView bottomSheetScrollView;

  @NonNull
  public final LinearLayout constraintActionsPoi;

  @NonNull
  public final LinearLayout containerActionHeart;

  /**
   * Holds a nested binding for the included player layout, not the raw container view that bind
   * found under this id.
   */
  @NonNull
  public final LayoutMiniPlayerBinding containerLayoutPlayer;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final ImageView imageActionsHeart;

  @NonNull
  public final ImageView imageMediaControlsPoiBack;

  @NonNull
  public final ImageView imageMediaControlsPoiForwards;

  @NonNull
  public final CircleIndicator3 pagerIndicatorGalleryPoi;

  @NonNull
  public final ConstraintLayout playPauseLayout;

  @NonNull
  public final ProgressBar poiBuffering;

  @NonNull
  public final ConstraintLayout poiLayout;

  @NonNull
  public final ImageView poiPlayPause;

  @NonNull
  public final SeekBar seekbarPoi;

  @NonNull
  public final LinearLayout tenSecNextLayout;

  @NonNull
  public final LinearLayout tenSecPreviousLayout;

  @NonNull
  public final TextView textSeekbarCompleteTimePoi;

  @NonNull
  public final TextView textSeekbarCurrentTimePoi;

  @NonNull
  public final TextView title;

  /**
   * Bound from the id named view and typed only as View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 viewpagerGalleryPoi;

  /**
   * Only stores its arguments; all presence and type checks have already happened in bind before
   * this runs.
   */
  private FragmentPoiBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout autoPlayLayout, @NonNull SwitchCompat autoPlaySwitch,
      @NonNull NestedScrollView bottomSheetScrollView,
      @NonNull LinearLayout constraintActionsPoi, @NonNull LinearLayout containerActionHeart,
      @NonNull LayoutMiniPlayerBinding containerLayoutPlayer, @NonNull LinearLayout controlLayout,
      @NonNull ImageView imageActionsHeart, @NonNull ImageView imageMediaControlsPoiBack,
      @NonNull ImageView imageMediaControlsPoiForwards,
      @NonNull CircleIndicator3 pagerIndicatorGalleryPoi,
      @NonNull ConstraintLayout playPauseLayout, @NonNull ProgressBar poiBuffering,
      @NonNull ConstraintLayout poiLayout, @NonNull ImageView poiPlayPause,
      @NonNull SeekBar seekbarPoi, @NonNull LinearLayout tenSecNextLayout,
      @NonNull LinearLayout tenSecPreviousLayout,
      @NonNull TextView textSeekbarCompleteTimePoi, @NonNull TextView textSeekbarCurrentTimePoi,
      @NonNull TextView title, @NonNull View view, @NonNull ViewPager2 viewpagerGalleryPoi) {
    this.rootView = rootView;
    this.autoPlayLayout = autoPlayLayout;
    this.autoPlaySwitch = autoPlaySwitch;
    this.bottomSheetScrollView = bottomSheetScrollView;
    this.constraintActionsPoi = constraintActionsPoi;
    this.containerActionHeart = containerActionHeart;
    this.containerLayoutPlayer = containerLayoutPlayer;
    this.controlLayout = controlLayout;
    this.imageActionsHeart = imageActionsHeart;
    this.imageMediaControlsPoiBack = imageMediaControlsPoiBack;
    this.imageMediaControlsPoiForwards = imageMediaControlsPoiForwards;
    this.pagerIndicatorGalleryPoi = pagerIndicatorGalleryPoi;
    this.playPauseLayout = playPauseLayout;
    this.poiBuffering = poiBuffering;
    this.poiLayout = poiLayout;
    this.poiPlayPause = poiPlayPause;
    this.seekbarPoi = seekbarPoi;
    this.tenSecNextLayout = tenSecNextLayout;
    this.tenSecPreviousLayout = tenSecPreviousLayout;
    this.textSeekbarCompleteTimePoi = textSeekbarCompleteTimePoi;
    this.textSeekbarCurrentTimePoi = textSeekbarCurrentTimePoi;
    this.title = title;
    this.view = view;
    this.viewpagerGalleryPoi = viewpagerGalleryPoi;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no container to produce layout params from,
   * and the view is not attached anywhere.
   */
  @NonNull
  public static FragmentPoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout root rather than parent;
    // bind needs that root, and the addView below does the attaching while parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_poi, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated fragment_poi tree; each lookup searches below rootView for the id
   * and yields null when it is absent.
   */
  @NonNull
  public static FragmentPoiBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, breaks out with its id held in "id".
    int id;
    // The return sits inside this block, so the code after it runs only after a break.
    missingId: {
      id = R.id.auto_play_layout;
      // The variable's declared type fixes what the lookup is cast to, so a view of another class
      // under this id fails with ClassCastException rather than the missing-view error.
      LinearLayout autoPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayLayout == null) {
        break missingId;
      }

      id = R.id.auto_play_switch;
      SwitchCompat autoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlaySwitch == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the bottom sheet scroll view, and this cast
      // throws ClassCastException for any other root type before any later id is checked.
      NestedScrollView bottomSheetScrollView = (NestedScrollView) rootView;

      id = R.id.constraint_actions_poi;
      LinearLayout constraintActionsPoi = ViewBindings.findChildViewById(rootView, id);
      if (constraintActionsPoi == null) {
        break missingId;
      }

      id = R.id.container_action_heart;
      LinearLayout containerActionHeart = ViewBindings.findChildViewById(rootView, id);
      if (containerActionHeart == null) {
        break missingId;
      }

      id = R.id.container_layout_player;
      View containerLayoutPlayer = ViewBindings.findChildViewById(rootView, id);
      if (containerLayoutPlayer == null) {
        break missingId;
      }
      // The container must exist before this call, and the binding it returns is kept in place of
      // the raw view.
      LayoutMiniPlayerBinding binding_containerLayoutPlayer = LayoutMiniPlayerBinding.bind(containerLayoutPlayer);

      id = R.id.control_layout;
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.image_actions_heart;
      ImageView imageActionsHeart = ViewBindings.findChildViewById(rootView, id);
      if (imageActionsHeart == null) {
        break missingId;
      }

      id = R.id.image_media_controls_poi_back;
      ImageView imageMediaControlsPoiBack = ViewBindings.findChildViewById(rootView, id);
      if (imageMediaControlsPoiBack == null) {
        break missingId;
      }

      id = R.id.image_media_controls_poi_forwards;
      ImageView imageMediaControlsPoiForwards = ViewBindings.findChildViewById(rootView, id);
      if (imageMediaControlsPoiForwards == null) {
        break missingId;
      }

      id = R.id.pagerIndicator_gallery_poi;
      CircleIndicator3 pagerIndicatorGalleryPoi = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorGalleryPoi == null) {
        break missingId;
      }

      id = R.id.play_pause_layout;
      ConstraintLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      id = R.id.poi_buffering;
      ProgressBar poiBuffering = ViewBindings.findChildViewById(rootView, id);
      if (poiBuffering == null) {
        break missingId;
      }

      id = R.id.poi_layout;
      ConstraintLayout poiLayout = ViewBindings.findChildViewById(rootView, id);
      if (poiLayout == null) {
        break missingId;
      }

      id = R.id.poi_play_pause;
      ImageView poiPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (poiPlayPause == null) {
        break missingId;
      }

      id = R.id.seekbar_poi;
      SeekBar seekbarPoi = ViewBindings.findChildViewById(rootView, id);
      if (seekbarPoi == null) {
        break missingId;
      }

      id = R.id.ten_sec_next_layout;
      LinearLayout tenSecNextLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenSecNextLayout == null) {
        break missingId;
      }

      id = R.id.ten_sec_previous_layout;
      LinearLayout tenSecPreviousLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenSecPreviousLayout == null) {
        break missingId;
      }

      id = R.id.text_seekbar_complete_time_poi;
      TextView textSeekbarCompleteTimePoi = ViewBindings.findChildViewById(rootView, id);
      if (textSeekbarCompleteTimePoi == null) {
        break missingId;
      }

      id = R.id.text_seekbar_current_time_poi;
      TextView textSeekbarCurrentTimePoi = ViewBindings.findChildViewById(rootView, id);
      if (textSeekbarCurrentTimePoi == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewpager_gallery_poi;
      ViewPager2 viewpagerGalleryPoi = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerGalleryPoi == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the second cast of rootView yields the same
      // object already held in bottomSheetScrollView.
      return new FragmentPoiBinding((NestedScrollView) rootView, autoPlayLayout, autoPlaySwitch,
          bottomSheetScrollView, constraintActionsPoi, containerActionHeart,
          binding_containerLayoutPlayer, controlLayout, imageActionsHeart,
          imageMediaControlsPoiBack, imageMediaControlsPoiForwards, pagerIndicatorGalleryPoi,
          playPauseLayout, poiBuffering, poiLayout, poiPlayPause, seekbarPoi, tenSecNextLayout,
          tenSecPreviousLayout, textSeekbarCompleteTimePoi, textSeekbarCurrentTimePoi, title, view,
          viewpagerGalleryPoi);
    }
    // Example: if poi_buffering is absent while every earlier id is present, id still holds
    // R.id.poi_buffering, so the message ends with that view's resource name in package:type/entry
    // form. Checks run in the order written, so when several views are missing only the first is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
