/*
 * Binds fragment_tour_overview, a RelativeLayout holding a title, a thumbnail RecyclerView, a
 * wrapper LinearLayout and an included back button. The inflate overloads create the tree and
 * delegate to bind. bind resolves each child by id and builds the binding only when all are
 * present. The root is exposed both through getRoot and as parentRelative.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentTourOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BackbuttonBinding fakeBackButton;

  /**
   * Same instance as rootView; bind takes it from the root rather than by an id search.
   */
  @NonNull
  public final RelativeLayout parentRelative;

  @NonNull
  public final RecyclerView recyclerviewTourOverviewThumbnails;

  @NonNull
  public final TextView tourOverviewTitle;

  @NonNull
  public final LinearLayout wrapperIncludedItem;

  /**
   * Only bind calls this, after every check has passed.
   */
  private FragmentTourOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull BackbuttonBinding fakeBackButton, @NonNull RelativeLayout parentRelative,
      @NonNull RecyclerView recyclerviewTourOverviewThumbnails,
      @NonNull TextView tourOverviewTitle, @NonNull LinearLayout wrapperIncludedItem) {
    this.rootView = rootView;
    this.fakeBackButton = fakeBackButton;
    this.parentRelative = parentRelative;
    this.recyclerviewTourOverviewThumbnails = recyclerviewTourOverviewThumbnails;
    this.tourOverviewTitle = tourOverviewTitle;
    this.wrapperIncludedItem = wrapperIncludedItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTourOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it by hand.
   */
  @NonNull
  public static FragmentTourOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get matching layout parameters, while keeping attach false
    // makes the inflater return the layout root itself.
    View root = inflater.inflate(R.layout.fragment_tour_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the included back button first, then the list, the title and the wrapper; the first one
   * missing decides the error.
   */
  @NonNull
  public static FragmentTourOverviewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.fakeBackButton;
      View fakeBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeBackButton == null) {
        break missingId;
      }
      // The nested bind can throw on its own if the included layout lacks its inner views.
      BackbuttonBinding binding_fakeBackButton = BackbuttonBinding.bind(fakeBackButton);

      // No lookup can fail here, but a root that is not a RelativeLayout throws ClassCastException
      // instead of the missing-view NullPointerException.
      RelativeLayout parentRelative = (RelativeLayout) rootView;

      id = R.id.recyclerview_tour_overview_thumbnails;
      RecyclerView recyclerviewTourOverviewThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewTourOverviewThumbnails == null) {
        break missingId;
      }

      id = R.id.tour_overview_title;
      TextView tourOverviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tourOverviewTitle == null) {
        break missingId;
      }

      id = R.id.wrapper_included_item;
      LinearLayout wrapperIncludedItem = ViewBindings.findChildViewById(rootView, id);
      if (wrapperIncludedItem == null) {
        break missingId;
      }

      return new FragmentTourOverviewBinding((RelativeLayout) rootView, binding_fakeBackButton,
          parentRelative, recyclerviewTourOverviewThumbnails, tourOverviewTitle, wrapperIncludedItem);
    }
    // If fakeBackButton is missing, the break happens on the very first check and the message
    // names fakeBackButton, whatever else is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
