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

/**
 * Binds R.layout.fragment_explore_galleries, whose root is a RelativeLayout. getRoot() returns
 * that type, so the root must stay a RelativeLayout or the cast in bind fails.
 */
public final class FragmentExploreGalleriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BackbuttonBinding backButtonLayout;

  @NonNull
  public final RecyclerView recyclerviewExploreGalleriesPois;

  @NonNull
  public final TextView textExploreGalleriesTitle;

  @NonNull
  public final LinearLayout wrapperIncludedItem;

  private FragmentExploreGalleriesBinding(@NonNull RelativeLayout rootView,
      @NonNull BackbuttonBinding backButtonLayout,
      @NonNull RecyclerView recyclerviewExploreGalleriesPois,
      @NonNull TextView textExploreGalleriesTitle, @NonNull LinearLayout wrapperIncludedItem) {
    this.rootView = rootView;
    this.backButtonLayout = backButtonLayout;
    this.recyclerviewExploreGalleriesPois = recyclerviewExploreGalleriesPois;
    this.textExploreGalleriesTitle = textExploreGalleriesTitle;
    this.wrapperIncludedItem = wrapperIncludedItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreGalleriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentExploreGalleriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explore_galleries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreGalleriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is the one given to the included back-button layout in this file. The view found
      // is that include's root, not a child inside it.
      id = R.id.backButtonLayout;
      View backButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, so the include's inner views are resolved
      // by BackbuttonBinding, not by the checks here.
      BackbuttonBinding binding_backButtonLayout = BackbuttonBinding.bind(backButtonLayout);

      id = R.id.recyclerview_explore_galleries_pois;
      RecyclerView recyclerviewExploreGalleriesPois = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewExploreGalleriesPois == null) {
        break missingId;
      }

      id = R.id.text_explore_galleries_title;
      TextView textExploreGalleriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (textExploreGalleriesTitle == null) {
        break missingId;
      }

      id = R.id.wrapper_included_item;
      LinearLayout wrapperIncludedItem = ViewBindings.findChildViewById(rootView, id);
      if (wrapperIncludedItem == null) {
        break missingId;
      }

      return new FragmentExploreGalleriesBinding((RelativeLayout) rootView,
          binding_backButtonLayout, recyclerviewExploreGalleriesPois, textExploreGalleriesTitle,
          wrapperIncludedItem);
    }
    // Only the first missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
