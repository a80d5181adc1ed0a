/*
 * Binds the item_tour_section layout, a ConstraintLayout root holding a RecyclerView with a title
 * and a subtitle TextView. Both inflate overloads end in bind, which looks the three children up
 * in order and throws with the resource name of the first one that is missing. A returned binding
 * therefore has every field set.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class ItemTourSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView toursSectionRecycleView;

  @NonNull
  public final TextView toursSectionSubtitle;

  @NonNull
  public final TextView toursSectionTitle;

  private ItemTourSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView toursSectionRecycleView, @NonNull TextView toursSectionSubtitle,
      @NonNull TextView toursSectionTitle) {
    this.rootView = rootView;
    this.toursSectionRecycleView = toursSectionRecycleView;
    this.toursSectionSubtitle = toursSectionSubtitle;
    this.toursSectionTitle = toursSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTourSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTourSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters only; if
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_tour_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTourSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, recycler view first, and the first null result jumps past
    // the return to the error path.
    missingId: {
      id = R.id.tours_section_recycle_view;
      RecyclerView toursSectionRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (toursSectionRecycleView == null) {
        break missingId;
      }

      id = R.id.tours_section_subtitle;
      TextView toursSectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toursSectionSubtitle == null) {
        break missingId;
      }

      id = R.id.tours_section_title;
      TextView toursSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (toursSectionTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException after
      // the lookups.
      return new ItemTourSectionBinding((ConstraintLayout) rootView, toursSectionRecycleView,
          toursSectionSubtitle, toursSectionTitle);
    }
    // For example, a missing tours_section_title leaves id on that resource, and its full name, in
    // package:type/entry form, ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
