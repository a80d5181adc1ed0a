/*
 * Maps the fragment_game_intro layout onto a binding with a CardView root and seven required
 * children: the start and skipGame buttons, two ImageViews, a ConstraintLayout and two TextViews.
 * Both inflate overloads create the views and pass the root to bind. bind resolves each id and
 * returns a fully populated binding, or throws a NullPointerException naming the first id it
 * cannot find.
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

public final class FragmentGameIntroBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView introGameBackground;

  @NonNull
  public final ConstraintLayout introGameBackgroundColor;

  @NonNull
  public final TextView notShowAgainInfo;

  @NonNull
  public final Button skipGame;

  @NonNull
  public final Button start;

  @NonNull
  public final TextView textView10;

  /**
   * Only bind calls this constructor, after confirming all seven views exist.
   */
  private FragmentGameIntroBinding(@NonNull CardView rootView, @NonNull ImageView close,
      @NonNull ImageView introGameBackground,
      @NonNull ConstraintLayout introGameBackgroundColor, @NonNull TextView notShowAgainInfo,
      @NonNull Button skipGame, @NonNull Button start, @NonNull TextView textView10) {
    this.rootView = rootView;
    this.close = close;
    this.introGameBackground = introGameBackground;
    this.introGameBackgroundColor = introGameBackgroundColor;
    this.notShowAgainInfo = notShowAgainInfo;
    this.skipGame = skipGame;
    this.start = start;
    this.textView10 = textView10;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to CardView, so callers can use card methods
   * without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach off lets the root receive layout params built from that
    // parent. Attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_game_intro, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent; the single-argument inflate never reaches it because
      // it passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The seven ids are checked from close to textView10; if skip_game is absent, start and
    // textView10 are never looked up and the message names skip_game.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.intro_game_background;
      ImageView introGameBackground = ViewBindings.findChildViewById(rootView, id);
      if (introGameBackground == null) {
        break missingId;
      }

      id = R.id.intro_game_background_color;
      ConstraintLayout introGameBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (introGameBackgroundColor == null) {
        break missingId;
      }

      id = R.id.not_show_again_info;
      TextView notShowAgainInfo = ViewBindings.findChildViewById(rootView, id);
      if (notShowAgainInfo == null) {
        break missingId;
      }

      id = R.id.skip_game;
      Button skipGame = ViewBindings.findChildViewById(rootView, id);
      if (skipGame == null) {
        break missingId;
      }

      id = R.id.start;
      Button start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // The cast to CardView throws ClassCastException if a different root type is bound.
      return new FragmentGameIntroBinding((CardView) rootView, close, introGameBackground,
          introGameBackgroundColor, notShowAgainInfo, skipGame, start, textView10);
    }
    // id still holds the failed lookup's value, so the message reports exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
