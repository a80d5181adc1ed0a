/*
 * Binds the item_vertical_rectangle_section layout, whose ConstraintLayout root holds a title, a
 * subtitle and a RecyclerView. inflate creates the views and passes the root to bind. bind
 * resolves the three children by id in a fixed order and keeps them in final fields for callers to
 * fill.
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

public final class ItemVerticalRectangleSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView verticalRectangleRecycleView;

  @NonNull
  public final TextView verticalRectangleSubtitle;

  @NonNull
  public final TextView verticalRectangleTitle;

  private ItemVerticalRectangleSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView verticalRectangleRecycleView,
      @NonNull TextView verticalRectangleSubtitle, @NonNull TextView verticalRectangleTitle) {
    this.rootView = rootView;
    this.verticalRectangleRecycleView = verticalRectangleRecycleView;
    this.verticalRectangleSubtitle = verticalRectangleSubtitle;
    this.verticalRectangleTitle = verticalRectangleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVerticalRectangleSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerticalRectangleSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added to parent afterwards only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vertical_rectangle_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVerticalRectangleSectionBinding bind(@NonNull View rootView) {
    int id;
    // Checks stop at the first child not found. The recycler view is tried first, so if both it
    // and the title are absent, the exception names only the recycler view's id.
    missingId: {
      id = R.id.vertical_rectangle_recycle_view;
      RecyclerView verticalRectangleRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (verticalRectangleRecycleView == null) {
        break missingId;
      }

      id = R.id.vertical_rectangle_subtitle;
      TextView verticalRectangleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalRectangleSubtitle == null) {
        break missingId;
      }

      id = R.id.vertical_rectangle_title;
      TextView verticalRectangleTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalRectangleTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // has another type.
      return new ItemVerticalRectangleSectionBinding((ConstraintLayout) rootView,
          verticalRectangleRecycleView, verticalRectangleSubtitle, verticalRectangleTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which becomes the
    // message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
