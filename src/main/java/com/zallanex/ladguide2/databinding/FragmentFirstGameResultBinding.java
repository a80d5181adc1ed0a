/*
 * Turns the fragment_first_game_result layout into a typed holder whose root is a CardView and
 * whose eight child views are public final fields: a RecyclerView, two ImageViews, two
 * ConstraintLayouts and three TextViews. Callers either inflate the layout through one of the two
 * inflate overloads or hand an already inflated view to bind. Both paths end in bind, which finds
 * every child by id and only then calls the private constructor. A binding therefore never holds a
 * null field, because the first id that cannot be found stops construction with a
 * NullPointerException.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentFirstGameResultBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the very view passed to bind, cast to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView continueButton;

  @NonNull
  public final ConstraintLayout firstGameContinue;

  @NonNull
  public final ConstraintLayout resultGameBackgroundColor;

  @NonNull
  public final RecyclerView resultRecycleView;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only route to an instance is bind after all eight lookups succeed.
   */
  private FragmentFirstGameResultBinding(@NonNull CardView rootView, @NonNull ImageView arrowIv,
      @NonNull ImageView close, @NonNull TextView content, @NonNull TextView continueButton,
      @NonNull ConstraintLayout firstGameContinue,
      @NonNull ConstraintLayout resultGameBackgroundColor,
      @NonNull RecyclerView resultRecycleView, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowIv = arrowIv;
    this.close = close;
    this.content = content;
    this.continueButton = continueButton;
    this.firstGameContinue = firstGameContinue;
    this.resultGameBackgroundColor = resultGameBackgroundColor;
    this.resultRecycleView = resultRecycleView;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstGameResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstGameResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build the root's layout params. Attachment is
    // always forced off here and done by hand below, so the inflated root, not the parent, is what
    // reaches bind.
    View root = inflater.inflate(R.layout.fragment_first_game_result, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstGameResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Lookups run in field order and stop at the first absent view; if both close and content were
    // absent, the exception would name close.
    missingId: {
      id = R.id.arrowIv;
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.continue_button;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.first_game_continue;
      ConstraintLayout firstGameContinue = ViewBindings.findChildViewById(rootView, id);
      if (firstGameContinue == null) {
        break missingId;
      }

      id = R.id.result_game_background_color;
      ConstraintLayout resultGameBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (resultGameBackgroundColor == null) {
        break missingId;
      }

      id = R.id.result_recycle_view;
      RecyclerView resultRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (resultRecycleView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CardView.
      return new FragmentFirstGameResultBinding((CardView) rootView, arrowIv, close, content,
          continueButton, firstGameContinue, resultGameBackgroundColor, resultRecycleView, title);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message shows
    // a readable id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
