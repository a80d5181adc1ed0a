/*
 * Binds the item_tour_overview layout, whose root is a MotionLayout holding three ImageViews, a
 * RelativeLayout, a RecyclerView, two TextViews and an underline View. The inflate overloads
 * inflate without attaching and pass the root to bind. bind finds the eight children in the
 * constructor's parameter order and throws, naming the id, at the first one absent. The root is
 * also exposed publicly as tourOverviewItemContainer, so the same MotionLayout is reachable
 * through two members.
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
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemTourOverviewBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView imageTourOverviewItem;

  @NonNull
  public final ImageView overlayTourOverviewItem;

  @NonNull
  public final ImageView playTourOverviewItem;

  @NonNull
  public final RelativeLayout recyclerContainerTourOverview;

  /**
   * A RecyclerView nested in this item; like every other field it is set once by bind and never
   * reassigned.
   */
  @NonNull
  public final RecyclerView recyclerviewTourOverviewThumbnails;

  @NonNull
  public final TextView textSubtitleTourItemOverview;

  @NonNull
  public final TextView textTitleTourOverviewItem;

  @NonNull
  public final MotionLayout tourOverviewItemContainer;

  @NonNull
  public final View underline;

  private ItemTourOverviewBinding(@NonNull MotionLayout rootView,
      @NonNull ImageView imageTourOverviewItem, @NonNull ImageView overlayTourOverviewItem,
      @NonNull ImageView playTourOverviewItem,
      @NonNull RelativeLayout recyclerContainerTourOverview,
      @NonNull RecyclerView recyclerviewTourOverviewThumbnails,
      @NonNull TextView textSubtitleTourItemOverview, @NonNull TextView textTitleTourOverviewItem,
      @NonNull MotionLayout tourOverviewItemContainer, @NonNull View underline) {
    this.rootView = rootView;
    this.imageTourOverviewItem = imageTourOverviewItem;
    this.overlayTourOverviewItem = overlayTourOverviewItem;
    this.playTourOverviewItem = playTourOverviewItem;
    this.recyclerContainerTourOverview = recyclerContainerTourOverview;
    this.recyclerviewTourOverviewThumbnails = recyclerviewTourOverviewThumbnails;
    this.textSubtitleTourItemOverview = textSubtitleTourItemOverview;
    this.textTitleTourOverviewItem = textTitleTourOverviewItem;
    this.tourOverviewItemContainer = tourOverviewItemContainer;
    this.underline = underline;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTourOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTourOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflated root its layout parameters even though it is not attached
    // here; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_tour_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTourOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id always names the lookup in progress, so a break leaves it on the missing view; lookups
    // run from image_tour_overview_item through underline.
    missingId: {
      id = R.id.image_tour_overview_item;
      ImageView imageTourOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (imageTourOverviewItem == null) {
        break missingId;
      }

      id = R.id.overlay_tour_overview_item;
      ImageView overlayTourOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (overlayTourOverviewItem == null) {
        break missingId;
      }

      id = R.id.play_tour_overview_item;
      ImageView playTourOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (playTourOverviewItem == null) {
        break missingId;
      }

      id = R.id.recycler_container_tour_overview;
      RelativeLayout recyclerContainerTourOverview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContainerTourOverview == null) {
        break missingId;
      }

      id = R.id.recyclerview_tour_overview_thumbnails;
      // findChildViewById is generic, and the requested class comes from this variable, so a view
      // with this id but of another class throws ClassCastException at the assignment instead of
      // the missing-view error.
      RecyclerView recyclerviewTourOverviewThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewTourOverviewThumbnails == null) {
        break missingId;
      }

      id = R.id.text_subtitle_tour_item_overview;
      TextView textSubtitleTourItemOverview = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleTourItemOverview == null) {
        break missingId;
      }

      id = R.id.text_title_tour_overview_item;
      TextView textTitleTourOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTourOverviewItem == null) {
        break missingId;
      }

      // This cast sits between two lookups, so a root that is not a MotionLayout throws
      // ClassCastException before underline is searched, and id still holds the previous lookup's
      // id.
      MotionLayout tourOverviewItemContainer = (MotionLayout) rootView;

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // Every lookup has passed by this point, so all nine view references handed to the
      // constructor are non-null.
      return new ItemTourOverviewBinding((MotionLayout) rootView, imageTourOverviewItem,
          overlayTourOverviewItem, playTourOverviewItem, recyclerContainerTourOverview,
          recyclerviewTourOverviewThumbnails, textSubtitleTourItemOverview,
          textTitleTourOverviewItem, tourOverviewItemContainer, underline);
    }
    // Example: if only recycler_container_tour_overview is missing, the first three lookups
    // succeed and the message carries that container's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
