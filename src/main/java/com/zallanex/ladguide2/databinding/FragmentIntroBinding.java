/*
 * Holds typed references to the views of the intro fragment layout: a skip button, a logo image, a
 * circle page indicator and a view pager. The inflate overloads build the view tree from
 * R.layout.fragment_intro and hand it to bind. bind looks up each child by ID and either returns a
 * binding that holds all four or throws, naming the first one it did not find. getRoot returns the
 * ConstraintLayout that bind was given.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zallanex.ladguide2.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentIntroBinding implements ViewBinding {

  /**
   * The view that bind received, cast to ConstraintLayout; it is reached through getRoot instead
   * of being a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonIntroSkip;

  @NonNull
  public final ImageView imageviewDownloadLogo;

  @NonNull
  public final CirclePageIndicator indicatorIntro;

  @NonNull
  public final ViewPager viewpagerIntro;

  private FragmentIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonIntroSkip, @NonNull ImageView imageviewDownloadLogo,
      @NonNull CirclePageIndicator indicatorIntro, @NonNull ViewPager viewpagerIntro) {
    this.rootView = rootView;
    this.buttonIntroSkip = buttonIntroSkip;
    this.imageviewDownloadLogo = imageviewDownloadLogo;
    this.indicatorIntro = indicatorIntro;
    this.viewpagerIntro = viewpagerIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params for the
    // root, while attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so a null parent works whenever attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the ID that was
    // not found; only a full run reaches the return.
    missingId: {
      id = R.id.button_intro_skip;
      Button buttonIntroSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonIntroSkip == null) {
        break missingId;
      }

      id = R.id.imageview_download_logo;
      ImageView imageviewDownloadLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewDownloadLogo == null) {
        break missingId;
      }

      id = R.id.indicator_intro;
      CirclePageIndicator indicatorIntro = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIntro == null) {
        break missingId;
      }

      id = R.id.viewpager_intro;
      ViewPager viewpagerIntro = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerIntro == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentIntroBinding((ConstraintLayout) rootView, buttonIntroSkip,
          imageviewDownloadLogo, indicatorIntro, viewpagerIntro);
    }
    // For example, if the skip button is absent, id is R.id.button_intro_skip and the message ends
    // with its resource name; the later views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
