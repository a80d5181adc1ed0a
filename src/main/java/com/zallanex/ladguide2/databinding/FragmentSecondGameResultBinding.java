/*
 * Holds references to the views of the fragment_second_game_result layout, rooted at a CardView.
 * Callers get an instance from inflate, which inflates the layout and passes its root to bind, or
 * from bind on a root inflated elsewhere. bind checks 15 child ids in a fixed order and builds the
 * instance only when every one is found; otherwise it throws a NullPointerException naming the
 * first absent id. Fields are final and set once.
 */
package com.zallanex.ladguide2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallanex.ladguide2.R;

public final class FragmentSecondGameResultBinding implements ViewBinding {
  /**
   * Private; getRoot returns this CardView, the same view bind received.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView content;

  @NonNull
  public final SeekBar decisionSeekBar;

  @NonNull
  public final TextView firstDecision;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final LinearLayout mostCommonFirstAnswer;

  @NonNull
  public final LinearLayout mostCommonSecondAnswer;

  @NonNull
  public final ImageView others;

  @NonNull
  public final TextView secondDecision;

  @NonNull
  public final ImageView secondGameBackground;

  @NonNull
  public final ConstraintLayout secondGameBackgroundColor;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView you;

  /**
   * Private, reached only from bind after all 15 lookups succeed, so no argument is null.
   */
  private FragmentSecondGameResultBinding(@NonNull CardView rootView, @NonNull ImageView close,
      @NonNull TextView confirm, @NonNull TextView content, @NonNull SeekBar decisionSeekBar,
      @NonNull TextView firstDecision, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout7, @NonNull LinearLayout mostCommonFirstAnswer,
      @NonNull LinearLayout mostCommonSecondAnswer, @NonNull ImageView others,
      @NonNull TextView secondDecision, @NonNull ImageView secondGameBackground,
      @NonNull ConstraintLayout secondGameBackgroundColor, @NonNull TextView title,
      @NonNull ImageView you) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.content = content;
    this.decisionSeekBar = decisionSeekBar;
    this.firstDecision = firstDecision;
    this.linearLayout5 = linearLayout5;
    this.linearLayout7 = linearLayout7;
    this.mostCommonFirstAnswer = mostCommonFirstAnswer;
    this.mostCommonSecondAnswer = mostCommonSecondAnswer;
    this.others = others;
    this.secondDecision = secondDecision;
    this.secondGameBackground = secondGameBackground;
    this.secondGameBackgroundColor = secondGameBackgroundColor;
    this.title = title;
    this.you = you;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecondGameResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecondGameResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's own root rather than parent,
    // which bind requires.
    View root = inflater.inflate(R.layout.fragment_second_game_result, parent, false);
    // parent must be non-null here; attachment precedes bind, so a failed bind leaves the root
    // already added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView whose hierarchy contains all 15 ids.
   */
  @NonNull
  public static FragmentSecondGameResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the view that failed; with close
      // present but confirm absent, the block exits holding the confirm id.
      id = R.id.close;
      // A null here means the id is absent under rootView; a view of a different class with this
      // id throws ClassCastException at the assignment.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.decision_seek_bar;
      SeekBar decisionSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (decisionSeekBar == null) {
        break missingId;
      }

      id = R.id.first_decision;
      TextView firstDecision = ViewBindings.findChildViewById(rootView, id);
      if (firstDecision == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.most_common_first_answer;
      LinearLayout mostCommonFirstAnswer = ViewBindings.findChildViewById(rootView, id);
      if (mostCommonFirstAnswer == null) {
        break missingId;
      }

      id = R.id.most_common_second_answer;
      LinearLayout mostCommonSecondAnswer = ViewBindings.findChildViewById(rootView, id);
      if (mostCommonSecondAnswer == null) {
        break missingId;
      }

      id = R.id.others;
      ImageView others = ViewBindings.findChildViewById(rootView, id);
      if (others == null) {
        break missingId;
      }

      id = R.id.second_decision;
      TextView secondDecision = ViewBindings.findChildViewById(rootView, id);
      if (secondDecision == null) {
        break missingId;
      }

      id = R.id.second_game_background;
      ImageView secondGameBackground = ViewBindings.findChildViewById(rootView, id);
      if (secondGameBackground == null) {
        break missingId;
      }

      id = R.id.second_game_background_color;
      ConstraintLayout secondGameBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (secondGameBackgroundColor == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.you;
      ImageView you = ViewBindings.findChildViewById(rootView, id);
      if (you == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if rootView is
      // not a CardView.
      return new FragmentSecondGameResultBinding((CardView) rootView, close, confirm, content,
          decisionSeekBar, firstDecision, linearLayout5, linearLayout7, mostCommonFirstAnswer,
          mostCommonSecondAnswer, others, secondDecision, secondGameBackground,
          secondGameBackgroundColor, title, you);
    }
    // Resolves the failing id to its package:type/entry name, such as one ending in id/confirm for
    // the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, because the block stops at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
