/*
 * Binds the numeric keypad layout: a grid of ten digit text views, back and delete image views, an
 * OK key, two text views for a prompt and an entry field, and line views. inflate builds the tree
 * from R.layout.fragment_keypad and passes it to bind. bind resolves the required views by ID in a
 * fixed order and throws a NullPointerException naming the first one missing. searchLayout and
 * view2 are looked up but may come back null without stopping the binding.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentKeypadBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container of the key views; found by its own ID like every other child.
   */
  @NonNull
  public final GridLayout gridPad;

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
  public final ImageView numpadBack;

  @NonNull
  public final ImageView numpadDelete;

  @NonNull
  public final TextView numpadOK;

  /**
   * Unlike the other fields, this can be null: bind stores whatever its lookup returned, so
   * callers must null-check it before use.
   */
  @Nullable
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView textviewEnterNumber;

  @NonNull
  public final TextView textviewNumpadEntryfield;

  /**
   * Nullable for the same reason as searchLayout.
   */
  @Nullable
  public final View view2;

  /**
   * Typed as plain View, so any view class declared under this ID is accepted.
   */
  @NonNull
  public final View viewLine;

  private FragmentKeypadBinding(@NonNull ConstraintLayout rootView, @NonNull GridLayout gridPad,
      @NonNull TextView numpad0, @NonNull TextView numpad1, @NonNull TextView numpad2,
      @NonNull TextView numpad3, @NonNull TextView numpad4, @NonNull TextView numpad5,
      @NonNull TextView numpad6, @NonNull TextView numpad7, @NonNull TextView numpad8,
      @NonNull TextView numpad9, @NonNull ImageView numpadBack, @NonNull ImageView numpadDelete,
      @NonNull TextView numpadOK, @Nullable LinearLayout searchLayout,
      @NonNull TextView textviewEnterNumber, @NonNull TextView textviewNumpadEntryfield,
      @Nullable View view2, @NonNull View viewLine) {
    this.rootView = rootView;
    this.gridPad = gridPad;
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
    this.numpadBack = numpadBack;
    this.numpadDelete = numpadDelete;
    this.numpadOK = numpadOK;
    this.searchLayout = searchLayout;
    this.textviewEnterNumber = textviewEnterNumber;
    this.textviewNumpadEntryfield = textviewNumpadEntryfield;
    this.view2 = view2;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params for the root; attaching is done by addView below,
    // and only when asked.
    View root = inflater.inflate(R.layout.fragment_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeypadBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup sets id before its check, so a break leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.grid_pad;
      GridLayout gridPad = ViewBindings.findChildViewById(rootView, id);
      if (gridPad == null) {
        break missingId;
      }

      // Digit keys are resolved from 0 to 9. If numpad4 is missing, for example, numpad5 through
      // viewLine are never looked up and the message names numpad4.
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

      // If the layout declares these under another view type, the implicit cast throws
      // ClassCastException instead of the missing-view error.
      id = R.id.numpadBack;
      ImageView numpadBack = ViewBindings.findChildViewById(rootView, id);
      if (numpadBack == null) {
        break missingId;
      }

      id = R.id.numpadDelete;
      ImageView numpadDelete = ViewBindings.findChildViewById(rootView, id);
      if (numpadDelete == null) {
        break missingId;
      }

      id = R.id.numpadOK;
      TextView numpadOK = ViewBindings.findChildViewById(rootView, id);
      if (numpadOK == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, R.id.search_layout);

      // The optional lookup above does not assign id, so id is set again here before its null
      // check. Any new required lookup must also set id first, or its error would name the view
      // checked before it.
      id = R.id.textview_enter_number;
      TextView textviewEnterNumber = ViewBindings.findChildViewById(rootView, id);
      if (textviewEnterNumber == null) {
        break missingId;
      }

      id = R.id.textview_numpad_entryfield;
      TextView textviewNumpadEntryfield = ViewBindings.findChildViewById(rootView, id);
      if (textviewNumpadEntryfield == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      View view2 = ViewBindings.findChildViewById(rootView, R.id.view2);

      // The last required view; after the optional view2 lookup, id is reassigned here for the
      // same reason as above.
      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // searchLayout and view2 are passed as found, possibly null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentKeypadBinding((ConstraintLayout) rootView, gridPad, numpad0, numpad1,
          numpad2, numpad3, numpad4, numpad5, numpad6, numpad7, numpad8, numpad9, numpadBack,
          numpadDelete, numpadOK, searchLayout, textviewEnterNumber, textviewNumpadEntryfield,
          view2, viewLine);
    }
    // Only a required lookup can reach here; a missing optional view never does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
