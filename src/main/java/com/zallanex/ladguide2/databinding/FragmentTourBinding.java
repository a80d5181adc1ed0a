/*
 * Binds the fragment_tour layout, whose root is a MotionLayout, to typed fields for the app bar,
 * collapsing toolbar, tour image, titles, long text with its see-more area, thumbnail list and an
 * included back button. Inflation always ends in bind. bind looks up each child by id in a fixed
 * order and stops at the first absent one, so a binding exists only when the whole tree is
 * present. The root is exposed twice, through getRoot and through tourMotionLayout, and the
 * included back button is held as its own BackbuttonBinding.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallanex.ladguide2.R;

public final class FragmentTourBinding implements ViewBinding {
  /**
   * This is the same object as tourMotionLayout; bind passes the root for both.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Nested binding of the included back-button layout, whose root view was found under the
   * fakeBackButton id.
   */
  @NonNull
  public final BackbuttonBinding fakeBackButton;

  @NonNull
  public final ImageView imageActionsHeart;

  @NonNull
  public final TextView longText;

  @NonNull
  public final LinearLayout longTextLinearLayout;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recyclerviewTourThumbnails;

  @NonNull
  public final TextView seeMore;

  @NonNull
  public final LinearLayout seeMoreLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView textTourSubtitle;

  @NonNull
  public final TextView textTourTitle;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ImageView tourImage;

  /**
   * Not looked up by id: it is the layout root itself, the same instance getRoot returns.
   */
  @NonNull
  public final MotionLayout tourMotionLayout;

  /**
   * The same id is used by FragmentTourOverviewBinding, which causes no clash because each binding
   * searches only its own tree.
   */
  @NonNull
  public final LinearLayout wrapperIncludedItem;

  /**
   * Private, so a binding can only come from bind, once every lookup and the root cast have
   * succeeded.
   */
  private FragmentTourBinding(@NonNull MotionLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CardView cardView, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull BackbuttonBinding fakeBackButton,
      @NonNull ImageView imageActionsHeart, @NonNull TextView longText,
      @NonNull LinearLayout longTextLinearLayout, @NonNull ConstraintLayout main,
      @NonNull RecyclerView recyclerviewTourThumbnails, @NonNull TextView seeMore,
      @NonNull LinearLayout seeMoreLayout, @NonNull LinearLayout textLayout,
      @NonNull TextView textTourSubtitle, @NonNull TextView textTourTitle, @NonNull Toolbar toolBar,
      @NonNull ImageView tourImage, @NonNull MotionLayout tourMotionLayout,
      @NonNull LinearLayout wrapperIncludedItem) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.cardView = cardView;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.fakeBackButton = fakeBackButton;
    this.imageActionsHeart = imageActionsHeart;
    this.longText = longText;
    this.longTextLinearLayout = longTextLinearLayout;
    this.main = main;
    this.recyclerviewTourThumbnails = recyclerviewTourThumbnails;
    this.seeMore = seeMore;
    this.seeMoreLayout = seeMoreLayout;
    this.textLayout = textLayout;
    this.textTourSubtitle = textTourSubtitle;
    this.textTourTitle = textTourTitle;
    this.toolBar = toolBar;
    this.tourImage = tourImage;
    this.tourMotionLayout = tourMotionLayout;
    this.wrapperIncludedItem = wrapperIncludedItem;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment, so the root carries no container
   * layout parameters.
   */
  @NonNull
  public static FragmentTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView dereferences
   * it.
   */
  @NonNull
  public static FragmentTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied for layout parameters, while attach stays false so the returned view
    // is the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nineteen views are resolved here: eighteen by searching beneath the root and one by casting
   * the root itself.
   */
  @NonNull
  public static FragmentTourBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fakeBackButton;
      // Fetched as a plain View, because BackbuttonBinding.bind checks the type of the include's
      // root.
      View fakeBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeBackButton == null) {
        break missingId;
      }
      // If the included layout lacks one of its own required views, BackbuttonBinding.bind throws
      // first and the later lookups here never run.
      BackbuttonBinding binding_fakeBackButton = BackbuttonBinding.bind(fakeBackButton);

      id = R.id.image_actions_heart;
      ImageView imageActionsHeart = ViewBindings.findChildViewById(rootView, id);
      if (imageActionsHeart == null) {
        break missingId;
      }

      id = R.id.long_text;
      TextView longText = ViewBindings.findChildViewById(rootView, id);
      if (longText == null) {
        break missingId;
      }

      id = R.id.long_text_linear_layout;
      LinearLayout longTextLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (longTextLinearLayout == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.recyclerview_tour_thumbnails;
      RecyclerView recyclerviewTourThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewTourThumbnails == null) {
        break missingId;
      }

      id = R.id.see_more;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.see_more_layout;
      LinearLayout seeMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreLayout == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.text_tour_subtitle;
      TextView textTourSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textTourSubtitle == null) {
        break missingId;
      }

      id = R.id.text_tour_title;
      TextView textTourTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTourTitle == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tour_image;
      ImageView tourImage = ViewBindings.findChildViewById(rootView, id);
      if (tourImage == null) {
        break missingId;
      }

      // This cast sits mid-sequence; a root that is not a MotionLayout throws ClassCastException
      // here, before wrapper_included_item is ever checked.
      MotionLayout tourMotionLayout = (MotionLayout) rootView;

      id = R.id.wrapper_included_item;
      LinearLayout wrapperIncludedItem = ViewBindings.findChildViewById(rootView, id);
      if (wrapperIncludedItem == null) {
        break missingId;
      }

      // Casting rootView again yields the same instance already held in tourMotionLayout.
      return new FragmentTourBinding((MotionLayout) rootView, appbar, cardView, collapsingToolbar,
          coordinator, binding_fakeBackButton, imageActionsHeart, longText, longTextLinearLayout,
          main, recyclerviewTourThumbnails, seeMore, seeMoreLayout, textLayout, textTourSubtitle,
          textTourTitle, toolBar, tourImage, tourMotionLayout, wrapperIncludedItem);
    }
    // Example: if the layout lacks only see_more, ten lookups pass, the eleventh breaks out, and
    // the message ends with the resource name for see_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
