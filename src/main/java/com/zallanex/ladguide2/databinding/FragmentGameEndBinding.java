/*
 * Binds the fragment_game_end layout, a CardView root with six required children, to public final
 * fields: the endOkay button, a ConstraintLayout, two ImageViews and two TextViews. inflate builds
 * the view tree and defers to bind. bind resolves each id in turn and constructs the binding only
 * when every child was found; otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentGameEndBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView endClose;

  @NonNull
  public final ImageView endGameBackground;

  @NonNull
  public final ConstraintLayout endGameBackgroundColor;

  @NonNull
  public final Button endOkay;

  @NonNull
  public final TextView shareYourFeedback;

  @NonNull
  public final TextView textView10;

  /**
   * Stores the already verified views; no checks happen here because bind only calls it once every
   * lookup returned non-null.
   */
  private FragmentGameEndBinding(@NonNull CardView rootView, @NonNull ImageView endClose,
      @NonNull ImageView endGameBackground,
      @NonNull ConstraintLayout endGameBackgroundColor, @NonNull Button endOkay,
      @NonNull TextView shareYourFeedback, @NonNull TextView textView10) {
    this.rootView = rootView;
    this.endClose = endClose;
    this.endGameBackground = endGameBackground;
    this.endGameBackgroundColor = endGameBackgroundColor;
    this.endOkay = endOkay;
    this.shareYourFeedback = shareYourFeedback;
    this.textView10 = textView10;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so root-level layout params from the layout file are
    // not applied and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_game_end, parent, false);
    if (attachToParent) {
      // addView runs after inflation so the same root object reaches bind whether or not it was
      // attached; parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameEndBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // end_close is checked first and textView10 last; once one view is absent, the later ids are
    // not looked up at all.
    missingId: {
      id = R.id.end_close;
      ImageView endClose = ViewBindings.findChildViewById(rootView, id);
      if (endClose == null) {
        break missingId;
      }

      id = R.id.end_game_background;
      ImageView endGameBackground = ViewBindings.findChildViewById(rootView, id);
      if (endGameBackground == null) {
        break missingId;
      }

      id = R.id.end_game_background_color;
      ConstraintLayout endGameBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (endGameBackgroundColor == null) {
        break missingId;
      }

      id = R.id.end_okay;
      Button endOkay = ViewBindings.findChildViewById(rootView, id);
      if (endOkay == null) {
        break missingId;
      }

      id = R.id.share_your_feedback;
      TextView shareYourFeedback = ViewBindings.findChildViewById(rootView, id);
      if (shareYourFeedback == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      return new FragmentGameEndBinding((CardView) rootView, endClose, endGameBackground,
          endGameBackgroundColor, endOkay, shareYourFeedback, textView10);
    }
    // The id held at this point is the one whose lookup failed, converted to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
