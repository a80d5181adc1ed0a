/*
 * Wraps the item_squares_section layout, whose ConstraintLayout root holds a RecyclerView and two
 * TextViews, each exposed as a final field. Both inflate overloads create the view tree and then
 * hand it to bind, or a caller can pass an already inflated root straight to bind. bind looks up
 * each child by id, so a binding only exists once all three views were found.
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

public final class ItemSquaresSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView squaresSectionRecycleView;

  @NonNull
  public final TextView squaresSectionSubtitle;

  @NonNull
  public final TextView squaresSectionTitle;

  private ItemSquaresSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView squaresSectionRecycleView, @NonNull TextView squaresSectionSubtitle,
      @NonNull TextView squaresSectionTitle) {
    this.rootView = rootView;
    this.squaresSectionRecycleView = squaresSectionRecycleView;
    this.squaresSectionSubtitle = squaresSectionSubtitle;
    this.squaresSectionTitle = squaresSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquaresSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquaresSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters; attaching is
    // done by hand below, so parent must not be null when attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.item_squares_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquaresSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.squares_section_recycle_view;
      RecyclerView squaresSectionRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (squaresSectionRecycleView == null) {
        break missingId;
      }

      id = R.id.squares_section_subtitle;
      TextView squaresSectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (squaresSectionSubtitle == null) {
        break missingId;
      }

      id = R.id.squares_section_title;
      TextView squaresSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (squaresSectionTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new ItemSquaresSectionBinding((ConstraintLayout) rootView,
          squaresSectionRecycleView, squaresSectionSubtitle, squaresSectionTitle);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, a
    // missing subtitle puts its full resource name, in package:type/entry form, into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
