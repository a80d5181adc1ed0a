package com.zallanex.ladguide2.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import com.zallanex.ladguide2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every view binding inflates its layout: each layout holds the views, ids and types its binding
 * looks up, so bind() finds them all.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {
  private static final Class<?>[] BINDINGS = {
      ActivityMainBinding.class,
      BackbuttonBinding.class,
      DialogStopTourBinding.class,
      FirstQuestionAnswerItemBinding.class,
      FragmentCameraBinding.class,
      FragmentDownloadBinding.class,
      FragmentDownloadSlideshowBinding.class,
      FragmentExploreGalleriesBinding.class,
      FragmentFirstGameBinding.class,
      FragmentFirstGameResultBinding.class,
      FragmentGameDialogHostBinding.class,
      FragmentGameEndBinding.class,
      FragmentGameInfoBinding.class,
      FragmentGameIntroBinding.class,
      FragmentHomeBinding.class,
      FragmentImageFullscreenBinding.class,
      FragmentIntroBinding.class,
      FragmentIntroSlideshowBinding.class,
      FragmentKeypadBinding.class,
      FragmentMapBinding.class,
      FragmentMiniPlayerBinding.class,
      FragmentPoiAnimatedBinding.class,
      FragmentPoiBinding.class,
      FragmentPreloaderBinding.class,
      FragmentProfileBinding.class,
      FragmentSearchBinding.class,
      FragmentSecondGameBinding.class,
      FragmentSecondGameResultBinding.class,
      FragmentSettingsBinding.class,
      FragmentStationDetailsBinding.class,
      FragmentThirdGameBinding.class,
      FragmentTourBinding.class,
      FragmentTourOverviewBinding.class,
      FragmentTourSliderBinding.class,
      FragmentWebViewBinding.class,
      HomeMightLikeItemBinding.class,
      InteractiveScreensDraftBinding.class,
      ItemHeroSectionBinding.class,
      ItemHomeElementBinding.class,
      ItemHomeFooterBinding.class,
      ItemHomeFragmentTileBinding.class,
      ItemHorizontalRectangleSectionBinding.class,
      ItemImageFullscreenBinding.class,
      ItemImageGaleryBinding.class,
      ItemMapStationBinding.class,
      ItemMapStationNewBinding.class,
      ItemProfileFavouriteArtworkBinding.class,
      ItemProfileFavouriteBinding.class,
      ItemProfileHistoryBinding.class,
      ItemSmallRectanglesElementBinding.class,
      ItemSmallRectanglesSectionBinding.class,
      ItemSquaresElementBinding.class,
      ItemSquaresSectionBinding.class,
      ItemStationBinding.class,
      ItemStickyStationBinding.class,
      ItemTourBinding.class,
      ItemTourOverviewBinding.class,
      ItemTourSectionBinding.class,
      ItemTourStationBinding.class,
      ItemTourThumbnailItemBinding.class,
      ItemVerticalRectangleElementBinding.class,
      ItemVerticalRectangleSectionBinding.class,
      LanguageItemBinding.class,
      LayoutMiniPlayerBinding.class,
      LayoutPoiComparisonTextCompleteBinding.class,
      LayoutPoiComparisonTextMetaBinding.class,
      LayoutPoiTextCompleteBinding.class,
      LayoutPoiTitleBinding.class,
      LayoutPoiVideoBinding.class,
      ResultItemBinding.class,
      ThirdGameResultItemBinding.class,
      ThirdQuestionAnswerItemBinding.class,
      VideoPlayerFragmentBinding.class
  };

  @Test
  public void everyBindingFindsAllItsViewsInItsLayout() throws Exception {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    AppCompatActivity activity = controller.get();
    activity.setTheme(R.style.AppTheme);
    // fragment_game_dialog_host names a NavHostFragment for the games graph. Here it gets a plain
    // fragment, so that only the layout is checked, not the graph and the game screens.
    activity.getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
      @NonNull
      @Override
      public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
        if (className.equals(NavHostFragment.class.getName())) {
          return new Fragment();
        }
        return super.instantiate(classLoader, className);
      }
    });
    controller.create();
    LayoutInflater inflater = activity.getLayoutInflater();
    FrameLayout parent = new FrameLayout(activity);

    for (Class<?> binding : BINDINGS) {
      ViewBinding inflated = (ViewBinding) binding
          .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
          .invoke(null, inflater, parent, false);
      assertTrue(binding.getSimpleName(), inflated.getRoot() != null);
    }
  }
}
