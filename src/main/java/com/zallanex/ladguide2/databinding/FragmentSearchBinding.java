/*
 * Holds direct references to the views of the fragment_search layout, so callers reach them
 * through fields instead of repeated id lookups. An instance comes from inflate, which inflates
 * that layout and passes its root to bind, or from bind on a root inflated elsewhere. bind looks
 * up 23 child views by id in a fixed order and calls the private constructor only once all of them
 * are found; the first absent one ends the lookup with a NullPointerException naming its resource.
 * Every field is final and assigned once, and getRoot returns the ConstraintLayout at the top of
 * the layout.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind,
   * narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backSpace;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final TextView numpad0;

  @NonNull
  public final TextView numpad1;

  @NonNull
  public final TextView numpad2;

  @NonNull
  public final TextView numpad3;

  @NonNull
  public final TextView numpad4;

  @NonNull
  public final TextView numpad5;

  @NonNull
  public final TextView numpad6;

  @NonNull
  public final TextView numpad7;

  @NonNull
  public final TextView numpad8;

  @NonNull
  public final TextView numpad9;

  @NonNull
  public final TextView numpadOK;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout searchGridPad;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ProgressBar stationsLoading;

  @NonNull
  public final RecyclerView stationsRecycleView;

  @NonNull
  public final TextView textviewEnterNumber;

  /**
   * Private, so bind is the only way to build an instance; each argument is stored as given
   * without checks, because bind has already rejected nulls.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backSpace,
      @NonNull ImageView clearText, @NonNull ImageView imageView3, @NonNull View lineView,
      @NonNull LinearLayout linearLayout2, @NonNull ConstraintLayout listLayout,
      @NonNull TextView numpad0, @NonNull TextView numpad1, @NonNull TextView numpad2,
      @NonNull TextView numpad3, @NonNull TextView numpad4, @NonNull TextView numpad5,
      @NonNull TextView numpad6, @NonNull TextView numpad7, @NonNull TextView numpad8,
      @NonNull TextView numpad9, @NonNull TextView numpadOK, @NonNull EditText searchEditText,
      @NonNull LinearLayout searchGridPad, @NonNull ConstraintLayout searchLayout,
      @NonNull ProgressBar stationsLoading, @NonNull RecyclerView stationsRecycleView,
      @NonNull TextView textviewEnterNumber) {
    this.rootView = rootView;
    this.backSpace = backSpace;
    this.clearText = clearText;
    this.imageView3 = imageView3;
    this.lineView = lineView;
    this.linearLayout2 = linearLayout2;
    this.listLayout = listLayout;
    this.numpad0 = numpad0;
    this.numpad1 = numpad1;
    this.numpad2 = numpad2;
    this.numpad3 = numpad3;
    this.numpad4 = numpad4;
    this.numpad5 = numpad5;
    this.numpad6 = numpad6;
    this.numpad7 = numpad7;
    this.numpad8 = numpad8;
    this.numpad9 = numpad9;
    this.numpadOK = numpadOK;
    this.searchEditText = searchEditText;
    this.searchGridPad = searchGridPad;
    this.searchLayout = searchLayout;
    this.stationsLoading = stationsLoading;
    this.stationsRecycleView = stationsRecycleView;
    this.textviewEnterNumber = textviewEnterNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached and gets no layout parameters from a container, so
   * the caller must supply those when it adds the root somewhere.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when the caller asked to attach, so the returned view
    // is the layout's own root, which bind needs; with true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it;
    // attaching happens before bind, so the root is already in parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root inflated from a layout that contains all 23 ids; the root itself must be a
   * ConstraintLayout because of the cast before the constructor call.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at a break it still holds the id that failed. For
      // example, if back_space and clear_text are found but imageView3 is not, the block exits
      // with id equal to the imageView3 id and the later lookups never run.
      id = R.id.back_space;
      // A null result means no view with this id exists under rootView; a view of another class
      // with this id fails at this assignment with a ClassCastException instead.
      ImageView backSpace = ViewBindings.findChildViewById(rootView, id);
      if (backSpace == null) {
        break missingId;
      }

      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.list_layout;
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.numpad0;
      TextView numpad0 = ViewBindings.findChildViewById(rootView, id);
      if (numpad0 == null) {
        break missingId;
      }

      id = R.id.numpad1;
      TextView numpad1 = ViewBindings.findChildViewById(rootView, id);
      if (numpad1 == null) {
        break missingId;
      }

      id = R.id.numpad2;
      TextView numpad2 = ViewBindings.findChildViewById(rootView, id);
      if (numpad2 == null) {
        break missingId;
      }

      id = R.id.numpad3;
      TextView numpad3 = ViewBindings.findChildViewById(rootView, id);
      if (numpad3 == null) {
        break missingId;
      }

      id = R.id.numpad4;
      TextView numpad4 = ViewBindings.findChildViewById(rootView, id);
      if (numpad4 == null) {
        break missingId;
      }

      id = R.id.numpad5;
      TextView numpad5 = ViewBindings.findChildViewById(rootView, id);
      if (numpad5 == null) {
        break missingId;
      }

      id = R.id.numpad6;
      TextView numpad6 = ViewBindings.findChildViewById(rootView, id);
      if (numpad6 == null) {
        break missingId;
      }

      id = R.id.numpad7;
      TextView numpad7 = ViewBindings.findChildViewById(rootView, id);
      if (numpad7 == null) {
        break missingId;
      }

      id = R.id.numpad8;
      TextView numpad8 = ViewBindings.findChildViewById(rootView, id);
      if (numpad8 == null) {
        break missingId;
      }

      id = R.id.numpad9;
      TextView numpad9 = ViewBindings.findChildViewById(rootView, id);
      if (numpad9 == null) {
        break missingId;
      }

      id = R.id.numpadOK;
      TextView numpadOK = ViewBindings.findChildViewById(rootView, id);
      if (numpadOK == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_grid_pad;
      LinearLayout searchGridPad = ViewBindings.findChildViewById(rootView, id);
      if (searchGridPad == null) {
        break missingId;
      }

      id = R.id.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.stations_loading;
      ProgressBar stationsLoading = ViewBindings.findChildViewById(rootView, id);
      if (stationsLoading == null) {
        break missingId;
      }

      id = R.id.stations_recycle_view;
      RecyclerView stationsRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (stationsRecycleView == null) {
        break missingId;
      }

      id = R.id.textview_enter_number;
      TextView textviewEnterNumber = ViewBindings.findChildViewById(rootView, id);
      if (textviewEnterNumber == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; if rootView is not a ConstraintLayout, this
      // cast throws a ClassCastException rather than the missing-view error.
      return new FragmentSearchBinding((ConstraintLayout) rootView, backSpace, clearText, imageView3,
          lineView, linearLayout2, listLayout, numpad0, numpad1, numpad2, numpad3, numpad4, numpad5,
          numpad6, numpad7, numpad8, numpad9, numpadOK, searchEditText, searchGridPad,
          searchLayout, stationsLoading, stationsRecycleView, textviewEnterNumber);
    }
    // Turns the failing id into its full package:type/entry resource name, so in the example above
    // the message ends with id/imageView3.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported, even when several are missing, because the lookups
    // stop at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
