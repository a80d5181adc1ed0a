/*
 * Binds a section of small rectangles: a ConstraintLayout root holding a RecyclerView, a subtitle
 * and a title, all exposed as final fields. inflate creates the view without attaching it,
 * attaches it only on request, and passes it to bind. bind looks up the list first, then the
 * subtitle, then the title, and returns the binding only when all three are found. If any is
 * missing, it throws naming the first absent id. The RecyclerView is only referenced here; nothing
 * in this class configures it.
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

public final class ItemSmallRectanglesSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView smallRectanglesRecycleView;

  @NonNull
  public final TextView smallRectanglesSubtitle;

  @NonNull
  public final TextView smallRectanglesTitle;

  private ItemSmallRectanglesSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView smallRectanglesRecycleView,
      @NonNull TextView smallRectanglesSubtitle, @NonNull TextView smallRectanglesTitle) {
    this.rootView = rootView;
    this.smallRectanglesRecycleView = smallRectanglesRecycleView;
    this.smallRectanglesSubtitle = smallRectanglesSubtitle;
    this.smallRectanglesTitle = smallRectanglesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmallRectanglesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmallRectanglesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only contributes layout params. If
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.item_small_rectangles_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmallRectanglesSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // Because the recycler view is checked first, a layout missing every view reports
    // small_rectangles_recycle_view. Each later lookup runs only if the one before it succeeded.
    missingId: {
      id = R.id.small_rectangles_recycle_view;
      // The found view is held as a RecyclerView; a view of another type under this id will not
      // fit this variable.
      RecyclerView smallRectanglesRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (smallRectanglesRecycleView == null) {
        break missingId;
      }

      id = R.id.small_rectangles_subtitle;
      TextView smallRectanglesSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (smallRectanglesSubtitle == null) {
        break missingId;
      }

      id = R.id.small_rectangles_title;
      TextView smallRectanglesTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallRectanglesTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up; a non-ConstraintLayout root throws ClassCastException
      // here.
      return new ItemSmallRectanglesSectionBinding((ConstraintLayout) rootView,
          smallRectanglesRecycleView, smallRectanglesSubtitle, smallRectanglesTitle);
    }
    // Only reachable by a break; id is the lookup that failed, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
