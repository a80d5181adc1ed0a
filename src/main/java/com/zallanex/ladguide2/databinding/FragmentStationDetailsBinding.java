/*
 * Gives typed access to the station details layout, a ConstraintLayout root with thirty-three
 * required children. These include an AppBarLayout, a CollapsingToolbarLayout, a Toolbar, two
 * PlayerView instances with their containers, a ViewPager2 with a CircleIndicator3, a
 * RecyclerView, a NestedScrollView, and text, image and progress views. Both inflate overloads
 * inflate R.layout.fragment_station_details and pass the root to bind, which resolves every id in
 * a fixed order and constructs the object only when all are present, so every public field of a
 * returned instance is non-null. One child, found under the id fakeBackButton, is stored as a
 * BackbuttonBinding rather than a View, which makes this binding hold another binding.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallanex.ladguide2.R;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Implements ViewBinding, whose single required method here is getRoot.
 */
public final class FragmentStationDetailsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is the exact view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field types follow the class each lookup in bind is assigned to. Changing a view's class in
   * the layout without changing the type here makes bind throw ClassCastException for that view.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView audioDuration;

  @NonNull
  public final LinearLayout audioDurationLayout;

  @NonNull
  public final LinearLayout bottomPlayerViewLayout;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  /**
   * Holds the result of BackbuttonBinding.bind applied to the child with this id, not the child
   * view itself.
   */
  @NonNull
  public final BackbuttonBinding fakeBackButton;

  @NonNull
  public final ImageView fullScreenIconBottom;

  @NonNull
  public final ImageView fullScreenIconTop;

  @NonNull
  public final ImageView imageActionsHeart;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final LinearLayout nestedScrollContainerPoi;

  /**
   * Held independently of viewpagerGalleryPoi; nothing in this class connects the indicator to the
   * pager.
   */
  @NonNull
  public final CircleIndicator3 pagerIndicatorGalleryPoi;

  @NonNull
  public final ConstraintLayout playPauseLayout;

  @NonNull
  public final LinearLayout relatedContent;

  @NonNull
  public final RecyclerView relatedContentRv;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Two separate PlayerView fields, one per id. This class attaches no player to either and does
   * not relate them to each other.
   */
  @NonNull
  public final PlayerView simpleExoPlayerViewBottom;

  @NonNull
  public final PlayerView simpleExoPlayerViewTop;

  @NonNull
  public final ImageView stationDetailsPlayPause;

  @NonNull
  public final ProgressBar stationDetailsPlayingLoading;

  @NonNull
  public final TextView stationTitle;

  @NonNull
  public final ConstraintLayout titlePlayLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ConstraintLayout topPlayerViewLayout;

  @NonNull
  public final TextView tourTitle;

  @NonNull
  public final LinearLayout tourTitleLayout;

  @NonNull
  public final LinearLayout tourTitlePaddingLayout;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ViewPager2 viewpagerGalleryPoi;

  @NonNull
  public final LinearLayout wrapperIncludedItem;

  /**
   * Private, so instances exist only through bind. It stores its arguments without checking them
   * and relies on bind having already rejected nulls.
   */
  private FragmentStationDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView audioDuration,
      @NonNull LinearLayout audioDurationLayout, @NonNull LinearLayout bottomPlayerViewLayout,
      @NonNull ConstraintLayout cardView, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ConstraintLayout constraintLayout3, @NonNull BackbuttonBinding fakeBackButton,
      @NonNull ImageView fullScreenIconBottom, @NonNull ImageView fullScreenIconTop,
      @NonNull ImageView imageActionsHeart, @NonNull TextView learnMore,
      @NonNull LinearLayout nestedScrollContainerPoi,
      @NonNull CircleIndicator3 pagerIndicatorGalleryPoi, @NonNull ConstraintLayout playPauseLayout,
      @NonNull LinearLayout relatedContent, @NonNull RecyclerView relatedContentRv,
      @NonNull NestedScrollView scrollView, @NonNull PlayerView simpleExoPlayerViewBottom,
      @NonNull PlayerView simpleExoPlayerViewTop, @NonNull ImageView stationDetailsPlayPause,
      @NonNull ProgressBar stationDetailsPlayingLoading, @NonNull TextView stationTitle,
      @NonNull ConstraintLayout titlePlayLayout, @NonNull Toolbar toolBar,
      @NonNull ConstraintLayout topPlayerViewLayout, @NonNull TextView tourTitle,
      @NonNull LinearLayout tourTitleLayout, @NonNull LinearLayout tourTitlePaddingLayout,
      @NonNull TextView videoDescription, @NonNull TextView videoTitle,
      @NonNull ViewPager2 viewpagerGalleryPoi, @NonNull LinearLayout wrapperIncludedItem) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.audioDuration = audioDuration;
    this.audioDurationLayout = audioDurationLayout;
    this.bottomPlayerViewLayout = bottomPlayerViewLayout;
    this.cardView = cardView;
    this.collapsingToolbar = collapsingToolbar;
    this.constraintLayout3 = constraintLayout3;
    this.fakeBackButton = fakeBackButton;
    this.fullScreenIconBottom = fullScreenIconBottom;
    this.fullScreenIconTop = fullScreenIconTop;
    this.imageActionsHeart = imageActionsHeart;
    this.learnMore = learnMore;
    this.nestedScrollContainerPoi = nestedScrollContainerPoi;
    this.pagerIndicatorGalleryPoi = pagerIndicatorGalleryPoi;
    this.playPauseLayout = playPauseLayout;
    this.relatedContent = relatedContent;
    this.relatedContentRv = relatedContentRv;
    this.scrollView = scrollView;
    this.simpleExoPlayerViewBottom = simpleExoPlayerViewBottom;
    this.simpleExoPlayerViewTop = simpleExoPlayerViewTop;
    this.stationDetailsPlayPause = stationDetailsPlayPause;
    this.stationDetailsPlayingLoading = stationDetailsPlayingLoading;
    this.stationTitle = stationTitle;
    this.titlePlayLayout = titlePlayLayout;
    this.toolBar = toolBar;
    this.topPlayerViewLayout = topPlayerViewLayout;
    this.tourTitle = tourTitle;
    this.tourTitleLayout = tourTitleLayout;
    this.tourTitlePaddingLayout = tourTitlePaddingLayout;
    this.videoDescription = videoDescription;
    this.videoTitle = videoTitle;
    this.viewpagerGalleryPoi = viewpagerGalleryPoi;
    this.wrapperIncludedItem = wrapperIncludedItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call.
    return rootView;
  }

  @NonNull
  public static FragmentStationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself rather than the
    // parent. The parent is used only for layout parameters, and attaching is a separate step.
    View root = inflater.inflate(R.layout.fragment_station_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the inflated layout root, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentStationDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one leaves the block with its id.
    int id;
    // Lookups run top to bottom in the order written. tool_bar is checked before video_title, so
    // if both are absent the message names tool_bar and video_title is never looked up.
    missingId: {
      id = R.id.appbar;
      // The search stays within rootView's subtree, so a view with the same id elsewhere in the
      // window is never picked up.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.audio_duration;
      TextView audioDuration = ViewBindings.findChildViewById(rootView, id);
      if (audioDuration == null) {
        break missingId;
      }

      id = R.id.audio_duration_layout;
      LinearLayout audioDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioDurationLayout == null) {
        break missingId;
      }

      id = R.id.bottom_player_view_layout;
      LinearLayout bottomPlayerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlayerViewLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      // CollapsingToolbarLayout and AppBarLayout come from the Material components library. A
      // layout using a different class under these ids fails the assignment cast.
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.fakeBackButton;
      // Looked up as a plain View because it is handed to BackbuttonBinding.bind rather than
      // stored directly.
      View fakeBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeBackButton == null) {
        break missingId;
      }
      // Runs only after the null check, so BackbuttonBinding.bind is never given null. Anything
      // that call throws leaves this method directly instead of reaching the missing-id message,
      // and the remaining lookups are not attempted.
      BackbuttonBinding binding_fakeBackButton = BackbuttonBinding.bind(fakeBackButton);

      id = R.id.full_screen_icon_bottom;
      ImageView fullScreenIconBottom = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenIconBottom == null) {
        break missingId;
      }

      id = R.id.full_screen_icon_top;
      ImageView fullScreenIconTop = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenIconTop == null) {
        break missingId;
      }

      id = R.id.image_actions_heart;
      ImageView imageActionsHeart = ViewBindings.findChildViewById(rootView, id);
      if (imageActionsHeart == null) {
        break missingId;
      }

      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.nested_scroll_container_poi;
      LinearLayout nestedScrollContainerPoi = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollContainerPoi == null) {
        break missingId;
      }

      id = R.id.pagerIndicator_gallery_poi;
      // CircleIndicator3 is the class from the me.relex.circleindicator package. A view of another
      // indicator class under this id fails the cast.
      CircleIndicator3 pagerIndicatorGalleryPoi = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorGalleryPoi == null) {
        break missingId;
      }

      id = R.id.play_pause_layout;
      ConstraintLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      id = R.id.related_content;
      LinearLayout relatedContent = ViewBindings.findChildViewById(rootView, id);
      if (relatedContent == null) {
        break missingId;
      }

      id = R.id.related_content_rv;
      RecyclerView relatedContentRv = ViewBindings.findChildViewById(rootView, id);
      if (relatedContentRv == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Both player views are required. A layout containing only one of them makes bind throw even
      // though the other is present.
      id = R.id.simple_exo_player_view_bottom;
      PlayerView simpleExoPlayerViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (simpleExoPlayerViewBottom == null) {
        break missingId;
      }

      id = R.id.simple_exo_player_view_top;
      PlayerView simpleExoPlayerViewTop = ViewBindings.findChildViewById(rootView, id);
      if (simpleExoPlayerViewTop == null) {
        break missingId;
      }

      id = R.id.station_details_play_pause;
      ImageView stationDetailsPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsPlayPause == null) {
        break missingId;
      }

      id = R.id.station_details_playing_loading;
      ProgressBar stationDetailsPlayingLoading = ViewBindings.findChildViewById(rootView, id);
      if (stationDetailsPlayingLoading == null) {
        break missingId;
      }

      id = R.id.station_title;
      TextView stationTitle = ViewBindings.findChildViewById(rootView, id);
      if (stationTitle == null) {
        break missingId;
      }

      id = R.id.title_play_layout;
      ConstraintLayout titlePlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (titlePlayLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Toolbar here is the androidx.appcompat class from the imports. A layout using the platform
      // android.widget.Toolbar under this id would fail the assignment cast.
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_player_view_layout;
      ConstraintLayout topPlayerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (topPlayerViewLayout == null) {
        break missingId;
      }

      id = R.id.tourTitle;
      TextView tourTitle = ViewBindings.findChildViewById(rootView, id);
      if (tourTitle == null) {
        break missingId;
      }

      id = R.id.tour_title_layout;
      LinearLayout tourTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (tourTitleLayout == null) {
        break missingId;
      }

      id = R.id.tour_title_padding_layout;
      LinearLayout tourTitlePaddingLayout = ViewBindings.findChildViewById(rootView, id);
      if (tourTitlePaddingLayout == null) {
        break missingId;
      }

      id = R.id.video_description;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.viewpager_gallery_poi;
      // ViewPager2 is the androidx class, not the older ViewPager, so a layout using the older
      // class under this id fails the cast.
      ViewPager2 viewpagerGalleryPoi = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerGalleryPoi == null) {
        break missingId;
      }

      id = R.id.wrapper_included_item;
      LinearLayout wrapperIncludedItem = ViewBindings.findChildViewById(rootView, id);
      if (wrapperIncludedItem == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise. binding_fakeBackButton is passed in place of the raw view found for
      // fakeBackButton.
      return new FragmentStationDetailsBinding((ConstraintLayout) rootView, appbar, audioDuration,
          audioDurationLayout, bottomPlayerViewLayout, cardView, collapsingToolbar,
          constraintLayout3, binding_fakeBackButton, fullScreenIconBottom, fullScreenIconTop,
          imageActionsHeart, learnMore, nestedScrollContainerPoi, pagerIndicatorGalleryPoi,
          playPauseLayout, relatedContent, relatedContentRv, scrollView, simpleExoPlayerViewBottom,
          simpleExoPlayerViewTop, stationDetailsPlayPause, stationDetailsPlayingLoading,
          stationTitle, titlePlayLayout, toolBar, topPlayerViewLayout, tourTitle, tourTitleLayout,
          tourTitlePaddingLayout, videoDescription, videoTitle, viewpagerGalleryPoi,
          wrapperIncludedItem);
    }
    // getResourceName returns the package:type/entry form, such as
    // "com.zallanex.ladguide2:id/tool_bar", so the message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is the same for every absent view, so callers can tell which one failed
    // only from the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
