/*
 * Binds fragment_tour_slider: a ViewPager for the intro pages, a CirclePageIndicator from the
 * viewpagerindicator library, a loading ProgressBar and a skip Button, all inside a
 * ConstraintLayout root. The inflate overloads create the tree and pass it to bind. bind checks
 * the four children in order and builds the binding only if all exist, otherwise throwing with the
 * first missing id.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zallanex.ladguide2.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentTourSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonIntroSkip;

  /**
   * This field's type comes from com.viewpagerindicator; a view of another class at this id fails
   * the generic assignment in bind with a ClassCastException.
   */
  @NonNull
  public final CirclePageIndicator indicatorIntro;

  @NonNull
  public final ProgressBar indicatorIntroLoader;

  @NonNull
  public final ViewPager viewpagerTourIntro;

  /**
   * Reached only from bind, so each field is non-null once a binding exists.
   */
  private FragmentTourSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonIntroSkip, @NonNull CirclePageIndicator indicatorIntro,
      @NonNull ProgressBar indicatorIntroLoader, @NonNull ViewPager viewpagerTourIntro) {
    this.rootView = rootView;
    this.buttonIntroSkip = buttonIntroSkip;
    this.indicatorIntro = indicatorIntro;
    this.indicatorIntroLoader = indicatorIntroLoader;
    this.viewpagerTourIntro = viewpagerTourIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTourSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, since attaching calls parent.addView.
   */
  @NonNull
  public static FragmentTourSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, while attach stays false so the returned view is the
    // layout root that bind requires.
    View root = inflater.inflate(R.layout.fragment_tour_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Four lookups run in the order the fields are declared, each one beneath rootView.
   */
  @NonNull
  public static FragmentTourSliderBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.button_intro_skip;
      Button buttonIntroSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonIntroSkip == null) {
        break missingId;
      }

      id = R.id.indicator_intro;
      CirclePageIndicator indicatorIntro = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIntro == null) {
        break missingId;
      }

      id = R.id.indicator_intro_loader;
      ProgressBar indicatorIntroLoader = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIntroLoader == null) {
        break missingId;
      }

      id = R.id.viewpager_tour_intro;
      ViewPager viewpagerTourIntro = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerTourIntro == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all four lookups have
      // succeeded.
      return new FragmentTourSliderBinding((ConstraintLayout) rootView, buttonIntroSkip,
          indicatorIntro, indicatorIntroLoader, viewpagerTourIntro);
    }
    // If only viewpager_tour_intro is absent, three lookups pass, the fourth breaks out, and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
