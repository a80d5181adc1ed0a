/*
 * Exposes the fragment_home layout as a binding whose root is a CoordinatorLayout and whose ten
 * required children are public final fields. The children are an AppBarLayout, a
 * CollapsingToolbarLayout, a ConstraintLayout container, a RecyclerView, two ImageViews and four
 * TextViews. Inflation and binding are split: inflate creates the tree and always hands it to
 * bind, while bind can also wrap a root inflated elsewhere. bind verifies the ten ids in a fixed
 * order and constructs the binding only after all succeed; the first absent id raises a
 * NullPointerException that names it.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallanex.ladguide2.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final AppBarLayout homeAppBar;

  @NonNull
  public final ConstraintLayout homeContainer;

  @NonNull
  public final RecyclerView homeRecycleView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final TextView visitUsOnline;

  /**
   * Takes the ten views in the same order bind looks them up and stores each unchanged.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView contactUs,
      @NonNull AppBarLayout homeAppBar, @NonNull ConstraintLayout homeContainer,
      @NonNull RecyclerView homeRecycleView, @NonNull ImageView imageView, @NonNull ImageView logo,
      @NonNull TextView privacyPolicy, @NonNull TextView termsAndConditions,
      @NonNull TextView visitUsOnline) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.contactUs = contactUs;
    this.homeAppBar = homeAppBar;
    this.homeContainer = homeContainer;
    this.homeRecycleView = homeRecycleView;
    this.imageView = imageView;
    this.logo = logo;
    this.privacyPolicy = privacyPolicy;
    this.termsAndConditions = termsAndConditions;
    this.visitUsOnline = visitUsOnline;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached and must be added to a
    // hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching, and from returning the parent instead
    // of the inflated root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Suppose both logo and privacy_policy are absent: the scan reaches logo seventh, breaks out
    // there, and the exception names logo, while privacy_policy is never looked up.
    missingId: {
      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.home_app_bar;
      AppBarLayout homeAppBar = ViewBindings.findChildViewById(rootView, id);
      if (homeAppBar == null) {
        break missingId;
      }

      id = R.id.home_container;
      ConstraintLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.home_recycle_view;
      RecyclerView homeRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (homeRecycleView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      TextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.visit_us_online;
      TextView visitUsOnline = ViewBindings.findChildViewById(rootView, id);
      if (visitUsOnline == null) {
        break missingId;
      }

      // Reached only with all ten locals non-null; the cast fails with ClassCastException if
      // rootView is not a CoordinatorLayout.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, collapsingToolbar, contactUs,
          homeAppBar, homeContainer, homeRecycleView, imageView, logo, privacyPolicy,
          termsAndConditions, visitUsOnline);
    }
    // The resource name gives the id its readable package:type/entry form in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
